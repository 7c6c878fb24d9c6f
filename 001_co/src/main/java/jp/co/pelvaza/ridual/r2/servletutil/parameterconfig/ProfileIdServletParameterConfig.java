/*
 * Declares the profile ID as an unbounded integer whose required flag the caller chooses.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProfileIdServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public ProfileIdServletParameterConfig(boolean isMust) {
        super(ServletParameterConfig.NAME_PROFILE_ID, isMust);
    }

}
