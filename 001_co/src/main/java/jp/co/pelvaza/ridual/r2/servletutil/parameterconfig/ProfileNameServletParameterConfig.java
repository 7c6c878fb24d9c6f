/*
 * Declares the profile name as an optional string, mechanical by default, taking the last
 * non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProfileNameServletParameterConfig extends SimpleStringServletParameterConfig {
    public ProfileNameServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROFILE_NAME, false);
    }
}
