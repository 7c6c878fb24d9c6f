/*
 * Declares the SMTP password as an optional, non-mechanical string taking the last non-empty
 * value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class SMTPPasswordServletParameterConfig extends SimpleStringServletParameterConfig {

    public SMTPPasswordServletParameterConfig() {
        super(ServletParameterConfig.NAME_SMTP_PASSWORD, false, false);
    }
}
