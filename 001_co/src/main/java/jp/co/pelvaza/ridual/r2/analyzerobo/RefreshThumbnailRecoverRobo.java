/*
 * Restarts thumbnail refresh work that this server left incomplete: it finds the matching
 * histories by server name and launches a new RefreshThumbnailRobo for each one.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.refreshthumbnail.RefreshThumbnailRobo;

class RefreshThumbnailRecoverRobo extends AbstractRidualRobo {

	public RefreshThumbnailRecoverRobo() throws Throwable {
		super("recoverRefreshThumbnail");
	}

	protected void play() {

		try {
			AnalyzeHistoryBean[] beans = AnalyzeHistoryDAO.instance.findIncompleteRefreshThumbnail(
					super.getServerName());
			// The loop runs from the last bean back to the first, so the robots start in the
			// reverse of the DAO's order.
			for (int i = beans.length - 1;i>=0;i--) {
				new RefreshThumbnailRobo(beans[i]).start();
			}
		} catch (Throwable e) {
			RidualServerLogDAO.getInstance().record("Robo.RefreshThumbnailRecoverRobo", e);
		}
	}
}
