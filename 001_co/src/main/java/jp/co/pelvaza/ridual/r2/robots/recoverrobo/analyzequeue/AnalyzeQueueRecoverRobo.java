/*
 * Returns work left half-done in the analyze queue to a re-runnable state for this server. play
 * walks every history id the queue reports and hands each one to recover along with the server
 * name. recover asks the queue for targets still marked as being analyzed for that history on this
 * server, deletes the rows stored for each target's variation, resets the variation's status, and
 * marks the target as reserved again. Every step checks isCancel, so a cancel stops the work
 * between targets.
 */
package jp.co.pelvaza.ridual.r2.robots.recoverrobo.analyzequeue;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.HtmlNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

public class AnalyzeQueueRecoverRobo extends AbstractRidualRobo {
  /**
   * Queue that both supplies the ids and targets to recover and takes the re-reserved targets
   * back.
   */
  private final AnalyzeQueue queue;

  public AnalyzeQueueRecoverRobo(final AnalyzeQueue queue) throws Throwable {
    super("recoverAnalyzeQueue");
    this.queue = queue;
  }

  protected void play() {
    try {
      final String servername = super.getServerName();
      // Ids are walked from the last index down to index 0, and a cancel stops the loop before the
      // next id.
      Integer[] historyIdArray = queue.getHistoryIdArray();
      for (int i = historyIdArray.length - 1; i >= 0; i--) {
        if (this.isCancel) return;
        recover(historyIdArray[i],servername);
      }
    }
    catch (Throwable e) {
      // Any failure inside recover propagates to here, so one logged error ends the run for all
      // remaining history ids.
      RidualServerLogDAO.getInstance().record("Robo.AnalyzeQueueRecoverRobo", e);
    }
  }

  private void recover(Integer historyId,String servername) throws Throwable{
    AnalyzeSiteConfigBean siteBean = 
      AnalyzeSiteConfigDAO.instance.findByHistoryId(historyId);
    // The project id comes from the history's site config, and every delete and status call below
    // is scoped by it together with the variation id.
    Integer projectId = siteBean.getProjectId();
    final AnalyzeTarget[] targets = 
      queue.findAnalyzing(historyId,servername);
    for (int i = targets.length-1; i >= 0; i--) {
      if (this.isCancel) return;
      final AnalyzeTarget target = targets[i];
      final Integer variationId = target.getVariationID();
      // ゴミデータ削除
      CSSNodesDAO.instance.deleteConditionByVariationId(projectId, variationId);
      CSSNodesDAO.instance.deleteSelectorByVariationId(projectId, variationId);
      CSSNodesDAO.instance.deleteSupplementsByVariationId(projectId, variationId);
      CSSNodesDAO.instance.deleteNodesByVariationId(projectId, variationId);
      HtmlNodesDAO.instance.deleteNodesByVariationId(projectId, variationId);
      ContentsSupplementDAO.instance.deleteByVariationId(projectId, variationId);
      ContentsRelationDAO.instance.deleteByVariationId(projectId, variationId);
      // ステータス戻し
      ContentsVariationDAO.instance.recover(projectId, variationId);
      // The history id is set on the target before markingReserve, which links the re-reserved
      // entry to the history it was recovered from.
      target.setHistoryId(historyId);
      queue.markingReserve(target);
    }
  }
}
