/*
 * Removes a site config through the analysis controller, using the id from the sid parameter. On
 * success it redirects to the site list. Any failure is shown as an error message with the id and
 * logged with the caught throwable.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SiteIdServletParameterConfig;

public class DeleteSiteConfigServlet extends AbstractGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new SiteIdServletParameterConfig()
		};

	public DeleteSiteConfigServlet() {
		super(pconfigs, "Servlet.DeleteSiteConfig", "./sitelist");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) {
		// The site id is passed to the controller exactly as the parameter map returns it.
		Integer sid = paramap.getIntegerValue("sid");

		try {
			// The controller call is the only guarded step, so every Throwable it raises goes to
			// the catch below.
			AnalyzeRoboController.instance.removeSiteConfig(sid);
		}
		catch (Throwable t) {
			Object[] para = new Object[] { sid };

			super.redirectErrorWithMessage(
				"DeleteSiteConfig.Error",
				para, response
			);

			super.saveRidualServerLog(
				"Servlet.Error.DeleteSiteConfig",
				para, t
			);
			// Returning keeps the success redirect from following the error redirect.
			return;
		}

		super.redirectSitelist(response);
	}
}
