/*
 * Keeps the optional message parameter as a string taken verbatim from its single value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameter;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.StringServletParameter;

public class MessageServletParameterConfig extends ServletParameterConfig {

    public MessageServletParameterConfig() {
        super(ServletParameterConfig.NAME_MESSAGE, false);
    }

    @Override
    protected ServletParameter buildServletParameter(String[] vals) {
        // getServletParameter has already ensured exactly one value, so vals[0] exists; an empty
        // string is kept as is.
        return new StringServletParameter(this.name, vals[0]);
    }

}
