/*
 * Declares the proxy host as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProxyHostServletParameterConfig extends SimpleStringServletParameterConfig {

    public ProxyHostServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROXY_HOST, false, false);
    }

}
