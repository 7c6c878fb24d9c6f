/*
 * Lists rating profiles on the configuration page: every bean returned by
 * RatingProfileDAO.findAliveModify goes into one node pack with no project id, rendered with the
 * RATING_PROFILE_CONFIG transformer.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;

public class RatingProfileConfigServlet extends AbstractXSLTGetAndPostServlet {

	public RatingProfileConfigServlet() {
		super("Servlet.RatingProfileConfig", "./index.html");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap
	) throws Throwable {
		// Passing a zero-length AbstractNodable array lets toArray allocate a typed array of the
		// list's size; an empty list yields an empty array, not null.
		return new NodesPack(
			this,
			null,
			(AbstractNodable[])RatingProfileDAO.instance.findAliveModify().toArray(new AbstractNodable[0])
		);
	}

	protected int getMode() {
		return TransformerMap.RATING_PROFILE_CONFIG;
	}

}
