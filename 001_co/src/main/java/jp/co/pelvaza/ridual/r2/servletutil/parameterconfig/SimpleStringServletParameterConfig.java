/*
 * Reads a single string parameter by taking the last non-empty value received, and gives null when
 * every value is empty; subclasses call getString to reuse that rule.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.StringServletParameter;

/**
 * 通常のString型 パラメータ設定
 * 後は自分でOverrideして使う
 */
abstract class SimpleStringServletParameterConfig extends ServletParameterConfig {
    
    public SimpleStringServletParameterConfig(String name, boolean isMust) {
        super(name, isMust);
    }

    public SimpleStringServletParameterConfig(String name, boolean isMust, boolean isMechanical) {
        super(name, isMust, isMechanical);
    }

    @Override
    protected ServletParameter buildServletParameter(final String[] vals) {
        final String str = getString(vals);
        return  str == null ? null : new StringServletParameter(this.name, str);
    }
    
    protected String getString(final String[] vals) {
        // 最後に指定された空以外の値を利用する
        for(int i = vals.length - 1; i >= 0; --i) {
            // Example: {"a", "", "b", ""} gives "b"; {"", ""} or an empty array gives null.
            final String str = vals[i];
            if(str.length() > 0)
                return str;
        }
        return null;
    }
}
