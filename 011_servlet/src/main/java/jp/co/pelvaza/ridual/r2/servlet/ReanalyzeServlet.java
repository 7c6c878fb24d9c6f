/*
 * Queues a fresh analysis of the site named by the "sid" parameter and then redirects to the site
 * list. The site must load as active first; an error from the analysis controller becomes an
 * error-page redirect plus a server log entry carrying the throwable.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SiteIdServletParameterConfig;

public class ReanalyzeServlet extends AbstractGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new SiteIdServletParameterConfig()
	};
	
	public ReanalyzeServlet() {
		super(pconfigs, "Servlet.Reanalyze", "./sitelist");
	}

	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		
		Integer siteId = paramap.getIntegerValue("sid");
		// A null site ends the request here, with no redirect issued by this method.
		AnalyzeSiteConfigBean site = super.loadActiveSite(siteId, response);
		if (site==null) {
			return;
		}
		
		try {
			AnalyzeRoboController.instance.entryAnalyze(site);
		} catch (Throwable t) {
			// The site id is both the message argument and the log argument, so the error page and
			// the log line name the same site.
			Object[] para = new Object[] { siteId };
			super.redirectErrorWithMessage("ReAna.Error", para, response);
			super.saveRidualServerLog("Servlet.Error.ReAna.Entry", para, t);
			return;
		}
		// Reached only when entryAnalyze returned normally.
		super.redirectSitelist(response);
	}
}
