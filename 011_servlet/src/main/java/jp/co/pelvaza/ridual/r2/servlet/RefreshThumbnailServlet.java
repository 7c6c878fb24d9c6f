/*
 * Asks BuildReportRoboController to refresh thumbnails for the history record named by "h",
 * redirecting to the site list on success or to an error page with a logged throwable on failure.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.robots.buildreportrobo.BuildReportRoboController;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class RefreshThumbnailServlet extends AbstractGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new HistoryIdServletParameterConfig(true)
	};
	
	public RefreshThumbnailServlet() {
		// The third constructor argument is null here, where the other servlets pass a relative
		// path; the success path still calls redirectSitelist.
		super(pconfigs, "Servlet.RefreshThumbnail", null);
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		Integer historyId = paramap.getIntegerValue("h");
		try {
			BuildReportRoboController.instance.refreshThumbnail(historyId);
		} catch (Throwable t) {
			// The history id is the single message argument, shared by the error page and the log
			// entry.
			Object[] para = new Object[] { historyId };
			super.redirectErrorWithMessage("RefreshThumbnail.Error", para, response);
			super.saveRidualServerLog("Servlet.Error.RefreshThumbnail", para, t);
			return;
		}
		super.redirectSitelist(response);
	}
}
