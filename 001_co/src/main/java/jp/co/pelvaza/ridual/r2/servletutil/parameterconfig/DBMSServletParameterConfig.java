/*
 * Declares the DBMS parameter as a required string, mechanical by default, taking the last
 * non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBMSServletParameterConfig extends SimpleStringServletParameterConfig {
    public DBMSServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_DBMS, true);
    }
}
