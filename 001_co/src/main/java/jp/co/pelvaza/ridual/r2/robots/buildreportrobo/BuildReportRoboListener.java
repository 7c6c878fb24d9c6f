package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

/**
 * 図面作成終了時に呼び出されるコールバック
 *
 */
interface BuildReportRoboListener {

    /**
     * 図面作成終了時に呼び出される
     * @param historyId 履歴ID
     */
    void onBuildFinished(final Integer historyId);
}
