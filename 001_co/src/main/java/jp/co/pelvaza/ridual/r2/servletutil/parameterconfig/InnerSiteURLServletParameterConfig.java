/*
 * Declares the inner site parameter as an optional, non-mechanical string taking the last
 * non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class InnerSiteURLServletParameterConfig extends SimpleStringServletParameterConfig {

    public InnerSiteURLServletParameterConfig() {
        super(ServletParameterConfig.NAME_INNER_SITE, false, false);
    }

}
