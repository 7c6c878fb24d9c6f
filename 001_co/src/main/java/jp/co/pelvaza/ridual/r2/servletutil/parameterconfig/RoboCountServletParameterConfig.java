/*
 * Declares the robot count as a required, non-mechanical integer that must be 0 or more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class RoboCountServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public RoboCountServletParameterConfig() {
        super(ServletParameterConfig.NAME_ROBO_COUNT, true, false, true, 0, false, 0);
    }

}
