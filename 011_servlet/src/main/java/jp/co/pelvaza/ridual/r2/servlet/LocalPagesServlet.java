/*
 * Builds the pages view for a local history and works the same way as the difference view. It
 * looks up the owning active site and returns the history with that site's project id, or null
 * when the site is not active. Only the transform mode differs.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractLocalServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;

public class LocalPagesServlet extends AbstractLocalServlet {
	public LocalPagesServlet() {
		super("Servlet.LocalPages");
	}

	protected NodesPack getNodedBeans(
		LocalHistoryBean lhBean, HttpServletRequest request, HttpServletResponse response
	) throws Throwable {
		// The site is found through the history's own site id, and the response is handed over for
		// the not-found case.
		AnalyzeSiteConfigBean siteBean =
			super.loadActiveSite(lhBean.getSiteId(), response);

		if (siteBean == null) {
			// Returning null here keeps getProjectId below from running on a missing site.
			return null;
		}

		return new NodesPack(this, siteBean.getProjectId(), new AbstractNodable[] { lhBean });
	}

	/**
	 * Selects the pages transform, which is the only difference from the difference view.
	 */
	protected int getMode() {
		return TransformerMap.LOCAL_PAGES;
	}
}
