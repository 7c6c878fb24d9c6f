/*
 * Declares the login user as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class LoginUserServletParameterConfig extends SimpleStringServletParameterConfig {
    public LoginUserServletParameterConfig() {
        super(ServletParameterConfig.NAME_LOGIN_USER, false, false);
    }
}
