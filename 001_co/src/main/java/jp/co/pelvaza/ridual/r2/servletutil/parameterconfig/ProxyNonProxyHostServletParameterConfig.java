/*
 * Declares the non-proxy hosts as an optional, non-mechanical string taking the last non-empty
 * value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProxyNonProxyHostServletParameterConfig extends SimpleStringServletParameterConfig {

    public ProxyNonProxyHostServletParameterConfig() {
        super(ServletParameterConfig.NAME_NON_PROXY_HOST, false, false);
    }
}
