/*
 * Declares the proxy port as an optional, non-mechanical integer that must be 0 or more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProxyPortServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public ProxyPortServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROXY_PORT, false, false, true, 0, false, 0);
    }

}
