/*
 * Builds the startup view's nodes. These are every alive rating profile, then one license node,
 * then an optional server message node, in that order. The base class transforms them with the
 * startup mode.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.LicenseNode;
import jp.co.pelvaza.ridual.r2.db.bean.SimpleNodable;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.MessageServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class AnalyzeStartupServlet extends AbstractXSLTGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new MessageServletParameterConfig()
		};

	public AnalyzeStartupServlet() {
		super(pconfigs, "Servlet.AnalyzeStartup", "./index.html");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// Only alive profiles are listed, matching the check the analyze request makes on a chosen
		// profile id. The list must be mutable because two more nodes are appended to it.
		List list = RatingProfileDAO.instance.findAlive();

		// The license node is always added, even when no profiles are alive.
		list.add(new LicenseNode());

		String mes = paramap.getStringValue("mes");

		// The message node is added only when the mes parameter was given.
		if (mes != null) {
			list.add(
				new SimpleNodable("RIDUAL_SERVER_MESSAGE", mes)
			);
		}

		// The second argument is null here. The toArray cast needs every element to be an
		// AbstractNodable.
		return new NodesPack(this, null,
			(AbstractNodable[])list.toArray(new AbstractNodable[0])
		);
	}

	protected int getMode() {
		return TransformerMap.ANALYZE_STARTUP;
	}
}
