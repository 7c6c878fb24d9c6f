/*
 * Declares the database host as a required, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBHostServletParameterConfig extends SimpleStringServletParameterConfig {
    public DBHostServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_HOST, true, false);
    }
}
