/*
 * Declares the local history ID as an unbounded integer whose required flag the caller chooses,
 * mechanical by default.
 */
package jp.co.pelvaza.ridual.r2.servletutil.parameterconfig;

public class LocalHistoryIdServletParameterConfig extends AbstractIntegerServletParameterConfig {
    public LocalHistoryIdServletParameterConfig(boolean isMust) {
        super(ServletParameterConfig.NAME_LOCAL_HISTORY_ID, isMust);
    }
}
