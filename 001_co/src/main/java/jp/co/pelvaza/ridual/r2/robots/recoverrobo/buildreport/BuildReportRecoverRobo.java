/*
 * Restarts report builds that were left unfinished on this server. It asks AnalyzeHistoryDAO for
 * the incomplete histories tied to this server's name and calls start on one new RebuildReportRobo
 * per history. Any error is written to the server log.
 */
package jp.co.pelvaza.ridual.r2.robots.recoverrobo.buildreport;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.RebuildReportRobo;

public class BuildReportRecoverRobo extends AbstractRidualRobo {

  public BuildReportRecoverRobo() throws Throwable {
    super("recoverBuildReport");
  }

  protected void play() {
    try {
      AnalyzeHistoryBean[] beans = 
        AnalyzeHistoryDAO.instance.findIncompleteBuildReport(super.getServerName());
      for(int i = beans.length-1; i >= 0; i--) {
        // Each history gets its own RebuildReportRobo, started from the last array index down to
        // the first.
        new RebuildReportRobo(beans[i]).start();
      }
    }
    catch (Throwable e) {
      RidualServerLogDAO.getInstance().record("Robo.BuildReportRecoverRobo", e);
    }
  }
}
