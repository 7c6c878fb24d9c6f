package jp.co.pelvaza.ridual.r2.servlet;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The exploded war (target/servlet-2.0.0, left by the package phase) in an embedded Jetty, for the
 * integration tests (*IT) that go through the servlets as web.xml joins them.
 * <p>
 * Use: {@code String base = TestServer.start();} then request {@code base + "thumbnail?..."}. The
 * first call runs {@link TestDB#setUp()}, adds the static dir to the settings, then starts one
 * server per JVM on 127.0.0.1 at a free port, context path "/"; later calls return the same base
 * URL. The server stops when the JVM exits.
 */
public final class TestServer {

	/** The exploded war, also the static dir of the settings (where reports are written and served). */
	public static final String STATIC_DIR = new File("target/servlet-2.0.0").getAbsolutePath();

	/**
	 * One server per JVM; it is read and set only inside the synchronized start().
	 */
	private static Server server;

	private TestServer() {
	}

	/**
	 * @return the base URL of the web application, e.g. http://127.0.0.1:40123/
	 */
	public static synchronized String start() throws Exception {
		// The server is set only after s.start() succeeds, so a failed start leaves it null and
		// the next call tries again.
		if (server == null) {
			TestDB.setUp();
			RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
			// Stored before the server starts, so the reports go under STATIC_DIR, where the tests
			// read them.
			props.setProperty(RidualServerConfigProperties.STATIC_DIR, STATIC_DIR);
			props.store();
			// Port 0 takes any free port; the port actually bound is read back from the connector
			// below.
			Server s = new Server(new InetSocketAddress("127.0.0.1", 0));
			s.setHandler(new WebAppContext(STATIC_DIR, "/"));
			// Jetty stops the server from a JVM shutdown hook, since nothing else stops it.
			s.setStopAtShutdown(true);
			s.start();
			server = s;
		}
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	/**
	 * @return the body (UTF-8) of a GET of base + path, e.g. {@code get("index.html?f=1")}
	 */
	public static String get(String path) throws Exception {
		// For a status of 400 or more, openStream throws an IOException, which fails the calling
		// test.
		InputStream in = new URL(start() + path).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * POSTs a URL-encoded form to base + path without following the redirect the servlets answer.
	 * @return the Location header, e.g. http://127.0.0.1:40123/admin/setup?mes=...
	 */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(start() + path).openConnection();
		// Redirects are not followed, so the servlet's own Location is returned; it is null when
		// the answer has none.
		con.setInstanceFollowRedirects(false);
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		// The form is written as given, so the caller must URL-encode its values.
		out.write(form.getBytes("UTF-8"));
		out.close();
		return con.getHeaderField("Location");
	}

	/**
	 * @return the site of a new project, stored through the DAOs (depth 3, 100 files, no profile)
	 */
	public static AnalyzeSiteConfigBean site(String startURL) throws Throwable {
		start();
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		// Arguments: no login, depth 3, 100 files and no profile, matching the sites the other
		// tests build by hand.
		return AnalyzeSiteConfigDAO.instance.save(project.getId(), startURL, "", 0, 3, 100, 2, "a@example.com", null, null,
				null);
	}

	/**
	 * @return a new history of the site, begun now
	 */
	public static AnalyzeHistoryBean history(AnalyzeSiteConfigBean site) throws Throwable {
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		AnalyzeHistoryDAO.instance.save(history);
		return history;
	}

	/**
	 * @return a new local history (file list) of the site, tied to no history
	 */
	public static LocalHistoryBean localHistory(AnalyzeSiteConfigBean site) throws Throwable {
		LocalHistoryBean lh = new LocalHistoryBean();
		lh.setSiteId(site.getId());
		lh.setTimestamp(new Date());
		// Saving assigns the id that the tests pass as lh.
		LocalHistoryDAO.instance.save(lh);
		return lh;
	}
}
