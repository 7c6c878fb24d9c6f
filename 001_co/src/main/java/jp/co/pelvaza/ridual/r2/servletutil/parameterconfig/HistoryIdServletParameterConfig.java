/*
 * Declares the history ID as an unbounded integer whose required flag the caller chooses.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class HistoryIdServletParameterConfig extends AbstractIntegerServletParameterConfig {

    public HistoryIdServletParameterConfig(boolean isMust) {
        super(ServletParameterConfig.NAME_HISTORY_ID, isMust);
    }

}
