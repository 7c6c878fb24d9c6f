/*
 * Declares the mail sender as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class MailFromServletParameterConfig extends SimpleStringServletParameterConfig {
    
    public MailFromServletParameterConfig() {
        super(ServletParameterConfig.NAME_MAIL_FROM, false, false);
    }

}
