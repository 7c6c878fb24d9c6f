/*
 * Lists the stored projects for the site-list view. An optional message parameter is added as one
 * extra node after all the projects. The nodes are returned to the base class for the site-list
 * transform.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.SimpleNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.MessageServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class AnalyzeSiteViewServlet extends AbstractXSLTGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new MessageServletParameterConfig()
		};

	public AnalyzeSiteViewServlet() {
		super(pconfigs, "Servlet.AnalyzeSiteView", "./sitelist");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// The returned list is added to directly, so the DAO must return a mutable list.
		List list = ProjectConfigDAO.instance.load();

		String mes = paramap.getStringValue("mes");

		// With no message, only the project nodes are returned. With one, a node named
		// RIDUAL_SERVER_MESSAGE goes last.
		if (mes != null) {
			list.add(
				new SimpleNodable("RIDUAL_SERVER_MESSAGE", mes)
			);
		}

		// The cast to an AbstractNodable array holds only if every element the DAO returned is an
		// AbstractNodable. Otherwise toArray throws ArrayStoreException.
		return new NodesPack(this, null,
			(AbstractNodable[])list.toArray(new AbstractNodable[0])
		);
	}

	/**
	 * Selects the site-list transform for these nodes.
	 */
	protected int getMode() {
		return TransformerMap.ANALYZE_SITE_LIST;
	}
}
