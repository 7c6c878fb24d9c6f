/*
 * Builds the per-project site log page. getNodedBeans collects the project's log entries and its
 * site configurations into one node array, and getMode tells the XSLT base class which transform
 * to apply. The project id from the p parameter selects both lists and is passed on with the
 * nodes.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet.NodesPack;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProjectIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

/**
 * プロジェクトのログとサイト設定を
 * プロジェクト毎にまとめて表示します。
 */
public class SiteLogServlet
	extends AbstractXSLTGetAndPostServlet {

	/**
	 * Only the project id parameter is needed.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new ProjectIdServletParameterConfig()
	};

	/**
	 * このクラスのインスタンスを構築します。
	 */
	public SiteLogServlet() {
		// The servlet key names the analyze report project log, while the redirect target is the
		// site list.
		super(
			pconfigs,
			"Servlet.AnalyzeReportProjectLog", /*サーブレット*/
			"./sitelist"				/*リダイレクト*/
		);
	}

	/**
	 * @see AbstractXSLTGetAndPostServlet#getNodedBeans(
	 * HttpServletRequest, HttpServletResponse, ServletParameterMap)
	 */
	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap) throws Throwable {

		Integer projectId = paramap.getIntegerValue("p");
		// The list returned here is extended in place, so it must accept addAll.
		List list = ProjectLogDAO.instance.findIssueProject(projectId);
		// Site configurations are appended after the log entries, so the node order is all logs
		// first, then all site configs.
		list.addAll( AnalyzeSiteConfigDAO.instance.findByProjectId(projectId) );
		// The array cast needs every element from both DAOs to be an AbstractNodable.
		return new NodesPack(
			projectId,
			(AbstractNodable[])list.toArray(new AbstractNodable[0])
		);
	}

	/**
	 * @see AbstractXSLTGetAndPostServlet#getMode()
	 */
	protected int getMode() {
		// Selects the site log transform for the nodes returned above.
		return TransformerMap.SITE_LOG;
	}

}
