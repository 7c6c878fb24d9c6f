/*
 * Declares the mail address as an optional, non-mechanical string taking the last non-empty value.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class MailServletParameterConfig extends SimpleStringServletParameterConfig {
    
    public MailServletParameterConfig() {
        super(ServletParameterConfig.NAME_MAIL, false, false);
    }

}
