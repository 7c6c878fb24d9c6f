/*
 * Declares the proxy user as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProxyUserServletParameterConfig extends SimpleStringServletParameterConfig {

    public ProxyUserServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROXY_USER, false, false);
    }
}
