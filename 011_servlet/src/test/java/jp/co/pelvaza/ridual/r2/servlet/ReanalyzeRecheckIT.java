/*
 * Runs a small JDK HTTP server that answers every path with the same page, linking a.html,
 * /o/out.html, whose status comes from outStatus, and a URL on a port just closed. The site is
 * analysed through the analyze form, then reanalysed into a second history. Then outStatus
 * switches to 404, and a recheck of the first history runs. The test polls that history's out-link
 * report until the new status appears.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * A site analysed through the start page's form is analysed again into a second history; a recheck
 * of the first asks its out-link again and writes the new answer into its out-link report.
 */
public class ReanalyzeRecheckIT {

	/**
	 * Status for paths under /o/; volatile because the test thread writes it and the server's
	 * handler threads read it.
	 */
	private static volatile int outStatus = 200;

	/** Waits up to 60 s for the site's n-th history to be ready; @return its id. */
	private static Integer ready(Integer sid, int n) throws Throwable {
		for (int i = 0; i < 600; i++) {
			List list = AnalyzeHistoryDAO.instance.findBySiteId(sid);
			// Both the count n and the readiness of entry 0 must hold, so a second history that
			// exists but is still running is not taken.
			if (list.size() == n && ((AnalyzeHistoryBean) list.get(0)).getReady()) {
				return ((AnalyzeHistoryBean) list.get(0)).getId();
			}
			Thread.sleep(100);
		}
		// fail always throws; return only lets the generic result stand as the method's Integer.
		return fail("history " + n + " of site " + sid + " not ready");
	}

	@Test
	public void reanalyseAndRecheckOutLinks() throws Throwable {
		// Port 0 asks for a free port; closing the socket right after leaves a URL where
		// connections are refused, which the recheck records as -3.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/gone.html";
		closed.close();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String start = "http://127.0.0.1:" + server.getAddress().getPort() + "/s/index.html";
		server.createContext("/", ex -> {
			byte[] body = ("<html><head><title>t</title></head><body><a href=\"a.html\">a</a><a href=\"/o/out.html\">o</a><a href=\"" + refused + "\">r</a></body></html>").getBytes();
			ex.getResponseHeaders().add("Content-Type", "text/html");
			// Only /o/ paths follow outStatus; the start page and a.html always answer 200.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().startsWith("/o/") ? outStatus : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			// Posts the start page's form as the browser would, leaving site folder, login,
			// profile and mail empty.
			TestServer.post("analyze", "start=" + URLEncoder.encode(start, "UTF-8")
					+ "&sitedir=&depth=3&files=500&loginid=&loginpw=&pro=&sw=html_link&mail=");
			// The new site's id is found by its start URL, quoted so the dots and colon match
			// literally.
			Matcher m = Pattern.compile("<ID>(\\d+)</ID><START_URIS>" + Pattern.quote(start)).matcher(TestServer.get("sitelist?f=1"));
			assertTrue(m.find());
			Integer sid = Integer.valueOf(m.group(1));
			Integer first = ready(sid, 1);
			TestServer.post("reanalyze", "sid=" + sid);
			// reanalyze adds a new history, so the id returned for n = 2 must differ from the
			// first.
			assertNotEquals(first, ready(sid, 2));

			String outlink = "history/" + first + "/xml/outlink.xml";
			assertFalse(TestServer.get(outlink).contains("<NAME>recheck</NAME>"));
			outStatus = 404;
			TestServer.post("recheck", "h=" + first);
			// Polls every 100 ms, up to 600 times (60 s), for the recheck to write 404 into the
			// report.
			for (int i = 0; i < 600 && !TestServer.get(outlink).contains("<NAME>recheck</NAME><VALUE>404</VALUE>"); i++) {
				Thread.sleep(100);
			}
			String xml = TestServer.get(outlink);
			assertTrue(xml.contains("/o/out.html") && xml.contains("<NAME>recheck</NAME><VALUE>404</VALUE>"), xml);
			// a refused connection is written too, not left out
			assertTrue(xml.contains("<NAME>recheck</NAME><VALUE>-3</VALUE>"), xml);
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}
}
