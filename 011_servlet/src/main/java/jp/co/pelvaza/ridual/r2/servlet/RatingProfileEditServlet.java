/*
 * Shows one rating profile for editing, chosen by the "pro" request parameter, which the
 * profile-id parameter config declares. The bean is loaded through loadProfile and packed alone
 * with no project id for the RATING_PROFILE_EDIT transformer.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ProfileIdServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class RatingProfileEditServlet extends AbstractXSLTGetAndPostServlet {

	private static final ServletParameterConfig[]pconfigs = {
		new ProfileIdServletParameterConfig(true)
	};
	
	public RatingProfileEditServlet() {
		super(pconfigs, "Servlet.RatingProfileEdit", "./index.html");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// The id is read as an Integer from the parsed parameter map, not from the raw request.
		Integer proId = paramap.getIntegerValue("pro");
		// loadProfile also receives the response; a null bean makes this method return null
		// instead of a pack.
		RatingProfileBean bean = super.loadProfile(proId, response);
		return(
			(bean==null)
			? null
			: new NodesPack(this, null, new AbstractNodable[] {bean})
		);
	}

	protected int getMode() {
		return TransformerMap.RATING_PROFILE_EDIT;
	}

}
