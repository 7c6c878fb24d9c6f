/*
 * Builds the difference view for a local history. It first looks up the active site that owns the
 * history. It then returns the history alone as the node, tagged with that site's project id. When
 * the site is not active it returns null and builds no view.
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

public class LocalDifferenceServlet extends AbstractLocalServlet {
	public LocalDifferenceServlet() {
		super("Servlet.LocalDifference");
	}

	protected NodesPack getNodedBeans(
		LocalHistoryBean lhBean, HttpServletRequest request, HttpServletResponse response
	) throws Throwable {
		// The site id comes from the local history itself, not from a request parameter.
		AnalyzeSiteConfigBean siteBean =
			super.loadActiveSite(lhBean.getSiteId(), response);

		if (siteBean == null) {
			// A missing or inactive site stops here, so getProjectId below is never called on
			// null.
			return null;
		}

		// The project id is passed as the second argument, where the overview view passes null.
		return new NodesPack(this, siteBean.getProjectId(), new AbstractNodable[] { lhBean });
	}

	protected int getMode() {
		return TransformerMap.LOCAL_DIFFERENCE;
	}
}
