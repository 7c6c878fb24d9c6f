/*
 * Builds the overview for a local history by passing that single history bean to the base class.
 * It does no site lookup and passes no project id.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractLocalServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;

public class LocalOverviewServlet extends AbstractLocalServlet {
	public LocalOverviewServlet() {
		super("Servlet.LocalOverview");
	}

	protected NodesPack getNodedBeans(
		LocalHistoryBean lhBean, HttpServletRequest request, HttpServletResponse response
	) throws Throwable {
		// Because no site is loaded, this view still returns a pack when the owning site is not
		// active.
		return new NodesPack(this, null, new AbstractNodable[] { lhBean });
	}

	protected int getMode() {
		return TransformerMap.LOCAL_OVERVIEW;
	}
}
