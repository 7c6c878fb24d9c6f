/*
 * Declares the database user as a required, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBUserServletParameterConfig extends SimpleStringServletParameterConfig {

    public DBUserServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_USERNAME, true, false);
    }

}
