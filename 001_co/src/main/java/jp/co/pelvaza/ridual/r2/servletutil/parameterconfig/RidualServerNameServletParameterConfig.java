/*
 * Declares the server name as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class RidualServerNameServletParameterConfig extends SimpleStringServletParameterConfig {
    
    public RidualServerNameServletParameterConfig() {
        super(ServletParameterConfig.NAME_RIDUAL_SERVER_NAME, false, false);
    }

}
