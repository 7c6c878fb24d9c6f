/*
 * Shows the server log page: every record from RidualServerLogDAO.findAll() goes into a node pack
 * with no project id, rendered with the RIDUAL_SERVER_LOG transformer.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;

public class RidualServerLogServlet extends AbstractXSLTGetAndPostServlet {

	public RidualServerLogServlet() {
		super("Servlet.RidualServerLog", "./setup");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	)
		throws Throwable {
		// No filtering or paging is applied here; the page shows whatever findAll returns.
		return new NodesPack(
			this,
			null,
			RidualServerLogDAO.getInstance().findAll()
		);
	}

	protected int getMode() {
		return TransformerMap.RIDUAL_SERVER_LOG;
	}

}
