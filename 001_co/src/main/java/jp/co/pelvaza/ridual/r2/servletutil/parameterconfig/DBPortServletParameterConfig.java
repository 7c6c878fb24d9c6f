/*
 * Declares the database port as an optional, non-mechanical integer that must be 0 or more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DBPortServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public DBPortServletParameterConfig() {
        super(ServletParameterConfig.NAME_CONNECTION_PORT, false, false, true, 0, false, 0);
    }
}
