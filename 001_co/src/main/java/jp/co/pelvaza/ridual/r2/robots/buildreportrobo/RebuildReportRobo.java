/*
 * Rebuilds the reports for one analysis history. It looks up the active site config for the
 * history's site and does nothing when there is none; otherwise it runs the history-directory robo
 * to completion and then asks BuildReportRoboController to start the rebuild. Any failure is
 * logged.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.removehistorydirrobo.RemoveHistoryDirRobo;

public class RebuildReportRobo extends AbstractRidualRobo
{
	private final AnalyzeHistoryBean bean;

	public RebuildReportRobo(AnalyzeHistoryBean bean) throws Throwable
	{
		super("rebuildReport");
		this.bean = bean;
	}

	@Override
	protected void play()
	{
		try
		{
			AnalyzeSiteConfigBean siteBean = AnalyzeSiteConfigDAO.instance.loadActive(bean.getSiteId());
			if (siteBean != null)
			{
				RemoveHistoryDirRobo removeRobo = new RemoveHistoryDirRobo(siteBean.getProjectId(), bean.getId());
				// join blocks until the directory robo has finished, so the rebuild is not started
				// until that robo is done.
				removeRobo.start();
				removeRobo.join();
				BuildReportRoboController.instance.startBuildReportRoboRebuild(siteBean, bean);
			}
		}
		catch (Throwable t)
		{
			RidualServerLogDAO.getInstance().record("Robo.AnalyzeQueueRecoverRobo", t);
		}
	}
}
