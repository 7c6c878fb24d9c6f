/*
 * Shows the delete confirmation dialog for one site config. It looks up the active site with the
 * sid parameter and wraps that single bean in a node pack. When no active site is found it returns
 * null instead of a pack.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.SiteIdServletParameterConfig;

public class DialogDeleteSiteConfigServlet extends AbstractXSLTGetAndPostServlet {
	private static final ServletParameterConfig[] pconfigs =
		new ServletParameterConfig[] {
			new SiteIdServletParameterConfig()
		};

	public DialogDeleteSiteConfigServlet() {
		super(pconfigs, "Servlet.Dialog.Delete.Site", "./sitelist");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// The site id comes from the site-id parameter config, the same one the delete servlet
		// uses.
		Integer sid = paramap.getIntegerValue("sid");

		// The response is passed in along with the id, so the base lookup can act on the reply
		// itself when no active site is found.
		AbstractNodable bean = super.loadActiveSite(sid, response);

		if (bean == null) {
			// A null result means no nodes are built; the dialog is produced only for an active
			// site.
			return null;
		}

		return new NodesPack(this, null, new AbstractNodable[] { bean });
	}

	/**
	 * Selects the site-delete dialog transform.
	 */
	protected int getMode() {
		return TransformerMap.DIALOG_DELETE_SITE;
	}
}
