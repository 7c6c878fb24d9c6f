/*
 * Re-verifies the external links of one analysis history, then hands off to report building. A
 * robot is built from either a history id or an already loaded history bean. play resolves the id
 * and finds the site config for the project. With a bean it checks that the bean is ready; with an
 * id it claims the history through updateRecheck under this server's name. It then loads the
 * non-inner contents, builds one credential pair from the site login, passes each content to the
 * RecheckUnit for its URL scheme, and starts the recheck report build.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import java.net.PasswordAuthentication;
import java.util.List;

import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.RecheckUnit;
import jp.co.pelvaza.ridual.r2.analyzerobo.protocol.RecheckUnitMap;
import jp.co.pelvaza.ridual.r2.common.authmap.PasswordAuthenticationMap;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;
import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.BuildReportRoboController;

class RecheckOutLinkRobo extends AbstractRidualRobo {

	/**
	 * Each constructor sets one of these two fields and leaves the other null; play uses which one
	 * is null to choose between the ready check and the updateRecheck path.
	 */
	private final Integer historyId;
	private final AnalyzeHistoryBean history;

	public RecheckOutLinkRobo(Integer historyId) throws Throwable {
		super("recheckOutLink");
		this.historyId = historyId;
		this.history = null;
	}

	public RecheckOutLinkRobo(AnalyzeHistoryBean bean) throws Throwable {
		super("recheckOutLink");
		this.historyId = null;
		this.history = bean;
	}

	protected void play() {
		try {
			// The explicit id takes priority; when the robot was built from a bean, the id is read
			// from that bean.
			Integer hid = (historyId == null ? history.getId() : historyId);
			AnalyzeHistoryBean historyBean = null;

			//ﾌﾟﾛｼﾞｪｸﾄIDを取得
			AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.findByHistoryId(hid);
			// A history with no site config cannot be tied to a project, so the run only logs at
			// debug level and stops.
			if (site == null) {
				RidualServerLogDAO.getInstance().debug("不正アクセス?");
				return;
			}
			Integer projectId = site.getProjectId();

			//履歴Beanが渡された場合はreadyチェック、履歴IDが指定された場合はﾛｯｸ
			if (historyId == null) {
				historyBean = history;
				if (historyBean.getDeleted() || !historyBean.getReady()) {
					ProjectLogDAO.instance.recordIssueHistory(projectId,
							"recheck.outLinkRobo", "RecheckOutLinkRobo.notReady",
							hid, null, null);
					return;
				}
			}else{
				// A null result from updateRecheck is logged with the same notReady issue as a
				// deleted or unready bean, and the run stops.
				historyBean = AnalyzeHistoryDAO.instance.updateRecheck(hid, super.getServerName());
				if (historyBean == null) {
					ProjectLogDAO.instance.recordIssueHistory(projectId,
							"recheck.outLinkRobo", "RecheckOutLinkRobo.notReady",
							hid, null, null);
					return;
				}
			}

			//外部リンクのコンテンツを取得
			List list = ContentsAndVariationDAO.instance.findByIsInner(projectId, hid, false);
			// Passing false to findByIsInner selects the contents that are not inner; the raw list
			// is copied into a typed array.
			ContentsAndVariationContainer[] beans = (ContentsAndVariationContainer[])list.toArray(new ContentsAndVariationContainer[0]);

			// The credentials are built once from the site config and shared by every recheck in
			// the loop.
			PasswordAuthentication pa = PasswordAuthenticationMap.buildPasswordAuthentication(
												site.getLoginUser(), site.getDecodedLoginPassword());

			RecheckUnitMap map = new RecheckUnitMap();
			int len = beans.length;
			for(int i = 0; i < len; i++){
				ContentsAndVariationContainer bean = beans[i];
				RecheckUnit unit = map.getRecheckUnit(bean.contents.getScheme());
				// A content whose scheme has no registered RecheckUnit is skipped without any log
				// entry.
				if(unit != null){
					unit.recheck(projectId, bean, pa);
				}
			}

			//全ての検証が完了→レポート作成へ
			BuildReportRoboController.instance.startBuildReportRoboRecheck(
					site, historyBean);
			return;

		} catch (Throwable e) {
			// Any failure is recorded in the server log instead of propagating; a failure before
			// the hand-off means no report build is started.
			RidualServerLogDAO.getInstance().record("Robo.RecheckOutLinkRobo", e);
		}
	}
}
