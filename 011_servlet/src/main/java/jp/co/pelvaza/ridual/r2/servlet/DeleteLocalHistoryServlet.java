/*
 * Deletes one local history record through its DAO, using the id from the lh parameter. On success
 * it redirects to the site list. On any failure it shows an error message carrying the id and
 * writes a server log entry.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LocalHistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class DeleteLocalHistoryServlet extends AbstractGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new LocalHistoryIdServletParameterConfig(true)
		};

	public DeleteLocalHistoryServlet() {
		super(pconfigs, "Servlet.DeleteLocalHistory", "./sitelist");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {

		// The id comes from the local-history parameter config built with true.
		Integer lhid = paramap.getIntegerValue("lh");

		try {
			// Only this DAO call is guarded, so any Throwable it raises ends in the error branch
			// rather than leaving the method.
			LocalHistoryDAO.instance.updateDelete(lhid);
		}
		catch (Throwable t) {
			Object[] para = new Object[] { lhid };

			super.redirectErrorWithMessage(
				"DeleteLocalHistory.Error",
				para, response
			);

			super.saveRidualServerLog(
				"Servlet.Error.DeleteLocalHistory",
				para, t
			);
			// Returning here stops the success redirect, so the response receives a single
			// redirect.
			return;
		}

		super.redirectSitelist(response);
	}
}
