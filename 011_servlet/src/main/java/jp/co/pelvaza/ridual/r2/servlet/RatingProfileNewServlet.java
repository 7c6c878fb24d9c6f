/*
 * Supplies the data for the new-rating-profile form, with no request parameters configured and no
 * project id in the pack.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.rating.RatingInfo;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;

public class RatingProfileNewServlet extends AbstractXSLTGetAndPostServlet {

	public RatingProfileNewServlet() {
		super("Servlet.RatingProfileNew", "./index.html");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// The node array comes straight from RatingInfo.instance.getnewEdit(), so the form's
		// contents are decided there, not by the request.
		return new NodesPack(this, null, RatingInfo.instance.getnewEdit());
	}

	protected int getMode() {
		return TransformerMap.RATING_PROFILE_NEW;
	}

}
