/*
 * Declares the license name as an optional string, mechanical by default, taking the last
 * non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class LicenseNameServletParameterConfig extends SimpleStringServletParameterConfig {
    public LicenseNameServletParameterConfig() {
        super(ServletParameterConfig.NAME_LICENSE_NAME, false);
    }
}
