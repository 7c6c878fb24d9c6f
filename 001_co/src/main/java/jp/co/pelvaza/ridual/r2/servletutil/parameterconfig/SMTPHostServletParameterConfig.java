/*
 * Declares the SMTP host as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class SMTPHostServletParameterConfig extends SimpleStringServletParameterConfig {

    public SMTPHostServletParameterConfig() {
        super(ServletParameterConfig.NAME_SMTP_HOST, false, false);
    }

}
