/*
 * Starts a report rebuild for the analysis history record named by the "h" parameter.
 * AnalyzeHistoryDAO.updateRebuild either returns the record or null; null is reported with the
 * "Rebuild.Info.already" message and an info log entry with no throwable, while a returned bean
 * starts a RebuildReportRobo before the site-list redirect.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.RebuildReportRobo;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class RebuildHtmlServlet extends AbstractGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new HistoryIdServletParameterConfig(true)
	};
	
	public RebuildHtmlServlet() {
		super(pconfigs, "Servlet.RebuildHTML", "./sitelist");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		Integer hid = paramap.getIntegerValue("h");
		// The returned bean, not the raw id, is what the rebuild robot is built from.
		AnalyzeHistoryBean bean = AnalyzeHistoryDAO.instance.updateRebuild(hid);
		if (bean==null) {
			Object[]para = new Object[] { hid };
			super.redirectErrorWithMessage("Rebuild.Info.already", para, response);
			super.saveRidualServerLog("Servlet.Info.Rebuild.Already", para,null);
			return;
		}
		
		//リビルド起動(スレッド起動)
		new RebuildReportRobo(bean).start();
		// The redirect follows start() without waiting, so the rebuild runs on after the response
		// is sent.
		super.redirectSitelist(response);
	}
}
