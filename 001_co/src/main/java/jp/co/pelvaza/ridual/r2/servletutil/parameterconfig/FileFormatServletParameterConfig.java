/*
 * Maps the last non-empty value of the file format parameter to an integer code through
 * FileFormatMap. It returns null when no value is given and FixedValueErrorServletParameter when
 * the name has no code.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.FileFormatMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.IntegerServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.error.FixedValueErrorServletParameter;

public class FileFormatServletParameterConfig extends SimpleStringServletParameterConfig {

    public FileFormatServletParameterConfig() {
        super(ServletParameterConfig.NAME_FILE_FORMAT, false);
    }

    @Override
    protected ServletParameter buildServletParameter(String[] vals) {
        final String val = super.getString(vals);
        if(val == null)
            return null; // 何も指定がない
        
        // Any string FileFormatMap cannot map yields a null code, so it is reported rather than
        // passed on.
        final Integer code = FileFormatMap.instance.getCode(val);
        if(code == null)
            return new FixedValueErrorServletParameter(this.name, val); // 空文字列でないのに、不明な値
        return new IntegerServletParameter(this.name, code);
    }
}
