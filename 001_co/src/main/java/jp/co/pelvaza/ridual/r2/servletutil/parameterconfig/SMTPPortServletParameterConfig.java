/*
 * Declares the SMTP port as an optional, non-mechanical integer that must be 0 or more.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class SMTPPortServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public SMTPPortServletParameterConfig() {
        super(ServletParameterConfig.NAME_SMTP_PORT, false, false, true, 0, false, 0);
    }
}
