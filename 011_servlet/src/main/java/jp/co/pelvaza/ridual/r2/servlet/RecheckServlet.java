/*
 * Queues a recheck of the history record named by "h" through AnalyzeRoboController, then
 * redirects to the site list.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class RecheckServlet extends AbstractGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new HistoryIdServletParameterConfig(true)
	};
	
	public RecheckServlet() {
		super(pconfigs, "Servlet.Recheck", "./sitelist");
	}

	/**
	 * This override declares no checked exceptions, so every failure from entryRecheck is caught
	 * below and turned into a "ReCheck.Error" redirect plus a log entry with the throwable.
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) {
		// No record is loaded first; the raw id goes straight to the controller.
		Integer hid = paramap.getIntegerValue("h");
		try {
			AnalyzeRoboController.instance.entryRecheck(hid);
		} catch (Throwable t) {
			Object[] para = new Object[] { hid };
			super.redirectErrorWithMessage("ReCheck.Error", para, response);
			super.saveRidualServerLog("Servlet.Error.ReCheck.Entry", para, t);
			return;
		}
		super.redirectSitelist(response);
	}
}
