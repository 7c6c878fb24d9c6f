/*
 * Declares the database password as an optional, non-mechanical string taking the last non-empty
 * value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBPasswordServletParameterConfig extends SimpleStringServletParameterConfig {

    public DBPasswordServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_PASSWORD, false, false);
    }
}
