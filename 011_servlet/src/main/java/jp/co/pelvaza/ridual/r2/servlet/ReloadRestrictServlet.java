/*
 * Saves the admin name and mail from the request into the admin config properties, stores them,
 * reloads restriction data from WEB-INF/lib and passes the robot count back to the analysis
 * controller, then redirects to the parent index. Any failure in these steps is only logged, and
 * the redirect happens either way.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.properties.RidualServerAdminConfigProperties;
import jp.co.pelvaza.ridual.r2.restrict.RestrictChecker;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LicenseMailServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LicenseNameServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class ReloadRestrictServlet extends AbstractGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new LicenseNameServletParameterConfig(),
		new LicenseMailServletParameterConfig()
	};

	public ReloadRestrictServlet() {
		super(pconfigs, "Servlet.ReloadRestrict", "./setup");
	}

	/**
	 * @see jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet#doGetAndPost(HttpServletRequest, HttpServletResponse, ServletParameterMap)
	 */
	protected void doGetAndPost(HttpServletRequest request, HttpServletResponse response, ServletParameterMap paramap) {
		try {
			RidualServerAdminConfigProperties rscp = RidualServerAdminConfigProperties.getInstance();
			// Holding the properties instance's lock keeps both setProperty calls, the store and
			// the reloads together against other code synchronizing on the same instance.
			synchronized (rscp) {
				// Values come from the raw "admin" and "adminmail" parameters rather than the
				// parsed parameter map.
				rscp.setProperty("admin.name", request.getParameter("admin"));
				rscp.setProperty("admin.mail", request.getParameter("adminmail"));
				rscp.store();
				// The library directory is resolved from the servlet context, the same path init
				// uses in RidualServerConfigServlet.
				RestrictChecker.instanse.loadRestrict(getServletContext().getRealPath("/WEB-INF/lib"));
				// Passes the controller its own current robot count, so setRoboCount runs again
				// after the restrictions are reloaded; an earlier failure skips this step.
				AnalyzeRoboController.instance.setRoboCount(
					AnalyzeRoboController.instance.getRoboCount()
				);
			}
			
		} catch (Throwable t) {
			// Logged without a redirect to an error page; the parent-index redirect below still
			// runs.
			super.saveRidualServerLog(t);
		}
		super.redirectParentIndex(response);
	}
}
