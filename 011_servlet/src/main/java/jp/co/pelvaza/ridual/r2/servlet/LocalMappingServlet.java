/*
 * Builds the mapping view for a local history. It returns every analysis history stored for the
 * same site, followed by the local history itself. It does not check that the site is active,
 * unlike the difference and pages views.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractLocalServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;

public class LocalMappingServlet extends AbstractLocalServlet {
	public LocalMappingServlet() {
		super("Servlet.LocalMapping");
	}

	protected NodesPack getNodedBeans(
		LocalHistoryBean lhBean, HttpServletRequest request, HttpServletResponse response
	) throws Throwable {
		// History : SiteConfig = N : 1

		Integer sid = lhBean.getSiteId();

		// Loads every analysis history of the site. The list is appended to, so it must be
		// mutable.
		List list = AnalyzeHistoryDAO.instance.findBySiteId(sid);

		// The local history is always the last node, after the site's analysis histories.
		list.add(lhBean);

		// Passes null as the project id. The cast needs every element returned by the DAO to be an
		// AbstractNodable.
		return new NodesPack(this, null, (AbstractNodable[])list.toArray(new AbstractNodable[0]));
	}

	protected int getMode() {
		return TransformerMap.LOCAL_MAPPING;
	}
}
