/*
 * Declares the license mail as an optional string, mechanical by default, taking the last
 * non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class LicenseMailServletParameterConfig extends SimpleStringServletParameterConfig {
    public LicenseMailServletParameterConfig() {
        super(ServletParameterConfig.NAME_LICENSE_MAIL, false);
    }
}
