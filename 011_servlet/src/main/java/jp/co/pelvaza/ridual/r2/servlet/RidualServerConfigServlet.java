/*
 * Does server start-up work in init and renders the server configuration page. init sets the
 * static directory, loads restriction data, starts the analysis controller, then loads rating info
 * and preset profiles, in that order. Each page request gathers server and admin property nodes,
 * an optional message, one DBMS node per database property key, and the current and removing robot
 * counts into one node pack.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.pelvaza.ridual.r2.analyzerobo.AnalyzeRoboController;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.SimpleNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.properties.RidualServerAdminConfigProperties;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.rating.RatingInfo;
import jp.co.pelvaza.ridual.r2.rating.preset.PresetProfile;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.restrict.RestrictChecker;
import jp.co.pelvaza.ridual.r2.servletutil.abstractservlet.AbstractXSLTGetAndPostServlet;
import jp.co.pelvaza.ridual.r2.servletutil.parameter.ServletParameterMap;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.MessageServletParameterConfig;
import jp.co.pelvaza.ridual.r2.servletutil.parameterconfig.ServletParameterConfig;

public class RidualServerConfigServlet extends AbstractXSLTGetAndPostServlet {
	
	public static final String ANALYZE_ROBO_COUNT = "ANALYZE_ROBO_COUNT";
	/**
	 * The constant's name and the element name it holds differ; markup reading this value matches
	 * the string, not the Java name.
	 */
	public static final String ANALYZE_ROBO_REMOVING_COUNT = "ANALYZE_ROBO_RESERVE_STOPPING_COUNT";
	
	private static final String ELEMENT_NAME_DBMS = "DBMS";

	private static final ServletParameterConfig[]pconfigs = {
		new MessageServletParameterConfig()
	};
	
	public void init() throws ServletException {
		// Turns off ImageIO's disk cache for the whole JVM, so image streams are buffered in
		// memory rather than in temporary files.
		ImageIO.setUseCache(false);

		// Must run before anything reads defaultStaticDir; getRealPath can return null when the
		// web application is not deployed as a directory.
		RidualServerConfigProperties.defaultStaticDir = getServletContext().getRealPath("/");
		String libdir = getServletContext().getRealPath("/WEB-INF/lib");
		// Restrictions load before the analysis controller starts, and rating info later loads
		// from the same library directory.
		RestrictChecker.instanse.loadRestrict(libdir);
		AnalyzeRoboController.instance.startup();
		RatingInfo.instance.load(libdir);
		PresetProfile.instance.load();
	}

	/**
	 * コンストラクタ
	 */
	public RidualServerConfigServlet() {
		super(pconfigs, "Servlet.RidualServerConfig", "./setup");
	}

	protected NodesPack getNodedBeans(
		HttpServletRequest request,
		HttpServletResponse response,
		ServletParameterMap paramap)
		throws Throwable {
			
		// This list is extended in place, so it must be modifiable; admin property nodes follow
		// the server property nodes in output order.
		List list = RidualServerConfigProperties.getInstance().buildNodedBeans();
		List adminlist = RidualServerAdminConfigProperties.getInstance().buildNodedBeans();
		list.addAll(adminlist);
		
		String mes = paramap.getStringValue("mes");
		// The message node is added only when "mes" is present in the parameter map.
		if (mes!=null) {
			list.add(new SimpleNodable("RIDUAL_SERVER_MESSAGE", mes));
		}
		
		// Each key of the database properties bundle becomes its own DBMS element, in the bundle's
		// enumeration order.
		Enumeration keys = RidualResource.DB_PROPERTIES.getKeys();
		while (keys.hasMoreElements()) {
			list.add(new SimpleNodable(ELEMENT_NAME_DBMS, (String) keys.nextElement()));
		}

		// Counts are sent as decimal strings; a robot count of 3 becomes "3".
		list.add(new SimpleNodable(ANALYZE_ROBO_COUNT, Integer.toString(AnalyzeRoboController.instance.getRoboCount())));
		list.add(new SimpleNodable(ANALYZE_ROBO_REMOVING_COUNT, Integer.toString(AnalyzeRoboController.instance.getRemovingRoboCount())));

		return new NodesPack(this, null, (AbstractNodable[])list.toArray(new AbstractNodable[0]));
	}

	protected int getMode() {
		return TransformerMap.RIDUAL_SERVER_CONFIG;
	}

}
