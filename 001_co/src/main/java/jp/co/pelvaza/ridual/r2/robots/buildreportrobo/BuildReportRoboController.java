package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.HistoryCache;
import jp.co.pelvaza.ridual.r2.robots.refreshthumbnail.RefreshThumbnailRobo;

/** 図面作成を把握・管理する（外からいじるためインスタンスは固定する）
 */
public class BuildReportRoboController implements BuildReportRoboListener
{

    /** 図面作成管理マップ */
    private final HashMap map = new HashMap();
    
    /**
     * コンストラクタ
     */
    private BuildReportRoboController() {
    }

    /** 唯一のインスタンス */
    public static final BuildReportRoboController instance = new BuildReportRoboController();

    // **** インターフェース

    /**
     * キャンセルの要求
     * @param historyId
     */
    public synchronized void cancelBuildReport(final Integer historyId) {
        // A history with no running build, or one that has already finished, is ignored.
        final BuildReportRobo robo = (BuildReportRobo)this.map.get(historyId);
        if (robo != null) {
            robo.cancel();
        }
    }

    // **** コールバック　（BuildReportRobo から呼ばれる）

    /**
     * 図面作成完了
     * @param historyId
     */
    public void onBuildFinished(final Integer historyId) {
        // This runs on the build thread; removeMap waits for startBuildReportRobo to put the entry,
        // as both lock the controller.
        removeMap(historyId);
    }

    // **** 図面再作成 routine

    /**
     * 再構築を開始する
     * @param siteBean
     * @param historyBean
     */
    public void startBuildReportRoboRebuild(final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) throws Throwable {
        startBuildReportRobo(BuildReportRobo.MODE_REBUILD, siteBean, historyBean);
    }
    /**
     * 解析後の図面作成を開始する
     * @param hc
     */
    public void startBuildReportRoboAfterAnalyze(final HistoryCache hc) throws Throwable {
        startBuildReportRobo(BuildReportRobo.MODE_AFTER_ANALYZE, hc.siteConfig, hc.history);
    }
    /**
     * 再チェックを行う
     * @param siteBean
     * @param historyBean
     */
    public void startBuildReportRoboRecheck(final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) throws Throwable {
        startBuildReportRobo(BuildReportRobo.MODE_RECHECK, siteBean, historyBean);
    }

    /**
     * スクリーンショットを取得しなおす
     * @param historyId
     */
    public void refreshThumbnail(final Integer historyId) throws Throwable {
        (new RefreshThumbnailRobo(historyId)).start();
    }

    // **** internal routine
    /**
     * 図面作成処理スレッドの開始
     * @param mode
     * @param siteBean
     * @param historyBean
     */
    private synchronized void startBuildReportRobo(final int mode, final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) throws Throwable {
        // A new robot is started even if one is already running for the same history; the map
        // keeps only the latest, so cancel reaches only that one.
        final BuildReportRobo buildRobo = new BuildReportRobo(mode, siteBean, historyBean, this);
        buildRobo.start();
        this.map.put(historyBean.getId(), buildRobo);
    }

    /**
     * マップからの削除
     * @param historyId
     */
    private synchronized void removeMap(final Integer historyId) {
        // Only the calling robot's own entry goes, so a later build of the same history stays.
        this.map.remove(historyId, Thread.currentThread());
    }

}
