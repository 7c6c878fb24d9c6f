/*
 * Declares the database name as a required, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBNameServletParameterConfig extends SimpleStringServletParameterConfig {

    public DBNameServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_DBNAME, true, false);
    }

}
