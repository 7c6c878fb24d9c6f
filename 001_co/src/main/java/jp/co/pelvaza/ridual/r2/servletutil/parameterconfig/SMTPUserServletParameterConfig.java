/*
 * Declares the SMTP user as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class SMTPUserServletParameterConfig extends SimpleStringServletParameterConfig {

    public SMTPUserServletParameterConfig() {
        super(ServletParameterConfig.NAME_SMTP_USER, false, false);
    }

}
