/*
 * Renders the local-resources view for one local history record: the record's site is looked up
 * among active sites and, when found, the history bean alone is packed under that site's project
 * id for the transformer named by getMode.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractLocalServlet;

public class LocalResourcesServlet extends AbstractLocalServlet {

	public LocalResourcesServlet() {
		super("Servlet.LocalResources");
	}

	protected NodesPack getNodedBeans(
		LocalHistoryBean lhBean,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Throwable {
			
		// loadActiveSite gets the response as well; when it returns null, no pack is built and
		// null is passed back to the caller.
		AnalyzeSiteConfigBean siteBean = super.loadActiveSite(lhBean.getSiteId(), response);
		return(
			(siteBean==null)
			? null
			: new NodesPack(this, siteBean.getProjectId(), new AbstractNodable[] {lhBean})
		);
	}

	protected int getMode() {
		return TransformerMap.LOCAL_RESOURCES;
	}


}
