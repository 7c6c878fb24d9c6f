/*
 * Declares the login password as an optional, non-mechanical string taking the last non-empty
 * value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class LoginPasswordServletParameterConfig extends SimpleStringServletParameterConfig {

    public LoginPasswordServletParameterConfig() {
        super(ServletParameterConfig.NAME_LOGIN_PASSWORD, false, false);
    }

}
