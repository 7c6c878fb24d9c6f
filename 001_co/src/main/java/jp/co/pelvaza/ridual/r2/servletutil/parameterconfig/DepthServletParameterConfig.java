/*
 * Declares depth as a required integer, mechanical by default, that must be 0 or more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class DepthServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public DepthServletParameterConfig() {
        super(ServletParameterConfig.NAME_DEPTH, true, true, 0, false, 0);
    }

}
