/*
 * Declares the proxy password as an optional, non-mechanical string taking the last non-empty
 * value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProxyPasswordServletParameterConfig extends SimpleStringServletParameterConfig {

    public ProxyPasswordServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROXY_PASSWORD, false, false);
    }
}
