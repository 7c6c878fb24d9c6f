/*
 * Sets the number of analyzer robots to the c request parameter through AnalyzeRoboController. On
 * success it redirects to the parent index. Any Throwable from the controller becomes an error
 * page and a log entry, both carrying the requested count.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.RoboCountServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

/**
 * AnalyzeRoboの数を設定します。
 * @see jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController#setRoboCount(int)
 */
public class SetRoboCountServlet
	extends AbstractGetAndPostServlet {

	/**
	 * Only the count parameter is defined here.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new RoboCountServletParameterConfig()
	};

	/**
	 * このクラスのインスタンスを構築します。
	 */
	public SetRoboCountServlet() {
		super(
			pconfigs,
			"Servlet.SetRoboCount",/*サーブレット*/
			"./setup"/*設定画面へのリダイレクト*/
		);
	}

	/**
	 * @see jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet#doGetAndPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, ServletParameterMap)
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap) {

		Integer cnt = paramap.getIntegerValue("c");
		try {
			// Only this call is protected; reading the parameter happens before the try.
			AnalyzeRoboController.instance.setRoboCount(cnt);
		}
		catch (Throwable t) {
			// One argument array serves both the message and the log, so each reports the same
			// count.
			Object[] para = new Object[]{cnt};
			super.redirectErrorWithMessage("SetRoboCount.Error",para,response);
			super.saveRidualServerLog("Servlet.Error.SetRoboCount",para,t);
			return;
		}
		// Skipped when setRoboCount throws, because the catch block returns first.
		super.redirectParentIndex(response);

	}
}
