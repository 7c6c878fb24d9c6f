/*
 * Removes one analysis history through the analysis controller, using the id from the h parameter.
 * On success it redirects to the site list. On any failure it shows an error message and logs the
 * id.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class DeleteHistoryServlet extends AbstractGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new HistoryIdServletParameterConfig(true)
		};

	public DeleteHistoryServlet() {
		super(pconfigs, "Servlet.DeleteHistory", "./sitelist");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) {
		// The id comes from the history-id parameter config built with true.
		Integer hid = paramap.getIntegerValue("h");

		try {
			AnalyzeRoboController.instance.removeHistory(hid);
		}
		catch (Throwable t) {
			Object[] para = new Object[] { hid };

			super.redirectErrorWithMessage(
				"DeleteHistory.Error",
				para, response
			);

			super.saveRidualServerLog(
				"Servlet.Error.DeleteHistory",
				para, t
			);
			// Returning stops the success redirect below, so only the error redirect is sent.
			return;
		}

		super.redirectSitelist(response);
	}
}
