/*
 * Links a history record to a local history record by calling LocalHistoryDAO.updateHistoryId with
 * the lh and h request parameters. On success it redirects to the site list. Any Throwable from
 * the DAO call becomes an error page and a log entry, both built from the same two ids.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.LocalHistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

/**
 * 履歴をLocalHistoryにセットします。
 */
public class SetLocalServlet
	extends AbstractGetAndPostServlet {

	/**
	 * Both id parameters are defined with the flag set to true.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new HistoryIdServletParameterConfig(true),
		new LocalHistoryIdServletParameterConfig(true)
	};
	
	/**
	 * このクラスのインスタンスを構築します。
	 */
	public SetLocalServlet() {
		super(
			pconfigs,
			"Servlet.SetLocal",/*サーブレット*/
			"./sitelist"/*/sitelistへのリダイレクト*/
		);
	}

	/**
	 * @see jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet#doGetAndPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, ServletParameterMap)
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap) {

		Integer hid = paramap.getIntegerValue("h");
		Integer lhid = paramap.getIntegerValue("lh");

		try {
			// The local history id comes first and the history id second.
			LocalHistoryDAO.instance.updateHistoryId(lhid,hid);
		}
		catch (Throwable t) {
			// One argument array, in lhid, hid order, serves both the error message and the log
			// entry.
			Object[] para = new Object[]{lhid,hid};
			super.redirectErrorWithMessage("SetLocal.Error",para,response);
			super.saveRidualServerLog("Servlet.Error.SetLocal",para,t);
			return;
		}	
		// Reached only when the update succeeded, because the catch block returns.
		super.redirectSitelist(response);

	}

}
