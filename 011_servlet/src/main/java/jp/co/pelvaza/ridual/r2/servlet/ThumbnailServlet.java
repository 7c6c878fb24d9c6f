/*
 * Returns a stored thumbnail image as the raw response body. The h history id leads to the site
 * configuration, whose project id and the tid id together select the ImageBean. A missing site,
 * image bean or image data gives a bare 404 status. Otherwise the bean's content type is set and
 * its bytes are written.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.HistoryIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ThumbnailIdServletParameterConfig;

/**
 * サムネイル表示用サーブレットクラス。
 * 履歴IDとサムネイルIDから対応する画像の検索を行い、
 * その画像データを返します。
 * @see jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean
 */
public class ThumbnailServlet extends AbstractGetAndPostServlet {

	/**
	 * The history id is defined with the flag set to true, and the thumbnail id needs no argument.
	 */
	private static final ServletParameterConfig[] pconfigs = {
		new HistoryIdServletParameterConfig(true),
		new ThumbnailIdServletParameterConfig()
	};
	
	/**
	 * このクラスのインスタンスを構築します。
	 */
	public ThumbnailServlet() {
		// No redirect target is given, because the response body is image data rather than a page.
		super(
			pconfigs,
			"Servlet.Thumbnail", /*サーブレット*/
			null /*リダイレクト先なし*/
		);
	}

	/**
	 * @see AbstractGetAndPostServlet#doGetAndPost(
	 * HttpServletRequest, HttpServletResponse, ServletParameterMap)
	 */
	protected void doGetAndPost(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap) throws Throwable {

		Integer historyId = paramap.getIntegerValue("h");
		Integer tid = paramap.getIntegerValue("tid");
		
		//Historyから、ProjectIDを取得
		AnalyzeSiteConfigBean siteBean = super.loadSiteByHistoryId(historyId,response);
		// The helper also receives the response, but this servlet answers a missing site with 404
		// status and no body.
		if (siteBean == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		ImageBean bean = super.loadImage(siteBean.getProjectId(),tid,response);
		// A bean with null image data counts as not found, the same as a missing bean.
		if ((bean == null) || (bean.getImage() == null)) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		//出力
		response.setContentType(bean.getContentType());
		OutputStream ostream = response.getOutputStream();
		// The finally block closes the stream even if the write fails.
		try {
			ostream.write(bean.getImage());
		}
		finally {
			ostream.close();
		}

	}

}
