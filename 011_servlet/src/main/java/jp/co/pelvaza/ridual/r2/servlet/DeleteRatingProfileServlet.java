/*
 * Marks a rating profile as deleted through its DAO, using the id from the pro parameter. On
 * success it redirects to the index page, not the site list. Any failure becomes an error message
 * plus a log entry with the id.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProfileIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class DeleteRatingProfileServlet extends AbstractGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new ProfileIdServletParameterConfig(true)
		};

	public DeleteRatingProfileServlet() {
		super(pconfigs, "Servlet.DeleteRatingProfile", "./index.html");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) {
		// The id comes from the profile-id parameter config built with true, unlike the analyze
		// request, which builds it with false.
		Integer proId = paramap.getIntegerValue("pro");

		try {
			RatingProfileDAO.instance.updateDeleted(proId);
		}
		catch (Throwable t) {
			Object[] para = new Object[] { proId };

			super.redirectErrorWithMessage(
				"DeleteRatingProfile.Error",
				para, response
			);

			super.saveRidualServerLog(
				"Servlet.Error.DeleteRatingProfile",
				para, t
			);
			// Returning keeps redirectIndex below from running after the error redirect.
			return;
		}

		super.redirectIndex(response);
	}
}
