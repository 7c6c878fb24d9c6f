/*
 * Declares the project ID as a required, unbounded integer, mechanical by default.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class ProjectIdServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public ProjectIdServletParameterConfig() {
        super(ServletParameterConfig.NAME_PROJECT_ID, true);
    }

}
