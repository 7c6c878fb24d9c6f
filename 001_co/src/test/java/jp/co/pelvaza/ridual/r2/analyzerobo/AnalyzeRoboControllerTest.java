/*
 * Serves a fixed set of pages from an in-process HTTP server on a free local port and crawls them
 * through the controller with different depth, file-count and flag settings. Each analysis gets a
 * new project through site, is started by entryAnalyze, and is awaited by polling its history
 * until it has a completion time. finished then gathers the stored contents into a Run keyed by
 * path. Most tests share the single crawl that full makes on first use, so they read the same
 * results whatever order they run in.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueue;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeQueueFactory;
import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSSelectorBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsRelationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsSupplementBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogBean;
import jp.co.pelvaza.ridual.r2.db.dao.*;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.net.httpserver.HttpServer;

/**
 * Analyses a small site served on 127.0.0.1 through AnalyzeRoboController, as AnalyzeServlet does,
 * and checks what the DB holds. The restart test runs first: it needs robots not yet started.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AnalyzeRoboControllerTest {
	/**
	 * Maps each request path to {content type, body bytes}.
	 */
	static final Map<String, Object[]> SITE = new HashMap<>();
	/**
	 * Root of the served site, with the port the server actually got; ends in /site/.
	 */
	static String base;
	/**
	 * Cache of the full crawl, null until full first runs.
	 */
	static Run full;

	static void put(String path, String type, byte[] body) {
		SITE.put("/site/" + path, new Object[] { type, body });
	}

	static void put(String path, String type, String body) {
		// getBytes uses the platform default charset. Pages that need another charset are encoded
		// by the caller and passed as bytes.
		put(path, type, body.getBytes());
	}

	static String page(String head, String body) {
		return "<html><head>" + head + "</head><body>" + body + "</body></html>";
	}

	/** A movie with a 0-bit RECT and one DoAction tag: GetURL(url, ""). */
	static byte[] swf(String url) {
		byte[] u = url.getBytes();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// After the signature, version and length, come a RECT of one zero byte, frame rate 12.0
		// and one frame. Next is the short DoAction header, 12 << 6 | length, written as the bytes
		// u.length + 6 and 3, which fits only while that length is below 63. Last is GetURL, whose
		// length u.length + 2 covers the URL's terminator and the empty target's.
		o.writeBytes(new byte[] { 'F', 'W', 'S', 6, 0, 0, 0, 0, 0, 0, 12, 1, 0, (byte)(u.length + 6), 3, (byte)0x83, (byte)(u.length + 2), 0 });
		o.writeBytes(u);
		// The URL's terminator, the empty target, the end action, and the two bytes of the End
		// tag.
		o.writeBytes(new byte[] { 0, 0, 0, 0, 0 });
		byte[] b = o.toByteArray();
		// Only the low byte of the file length is filled, so the movie must stay under 256 bytes.
		b[4] = (byte)b.length;
		return b;
	}

	@BeforeAll
	static void serve() throws Exception {
		// Prepares the test database before anything is saved.
		TestDB.setUp();
		// Port 0 lets the system pick a free port, which base then reads back.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + s.getAddress().getPort() + "/site/";
		// The start page links to a Shift_JIS page, a missing page, a page outside /site/, a
		// redirect, a name with +, a form target, a stylesheet, a script, an image and a movie.
		put("index.html", "text/html", "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\">" + page(
				"<title>Top</title><link rel=\"stylesheet\" href=\"style.css\"><script src=\"app.js\"></script>",
				"<form action=\"search.html\" method=\"post\"><input name=\"q\"><input type=\"submit\"><select name=\"s\"><option>1</select></form>"
				+ "<table><tr><td><img src=\"logo.png\" alt=\"\"></table><a href=\"sjis.html\">1</a><a href=\"missing.html\">2</a>"
				+ "<a href=\"/other/out.html\">3</a><a href=\"redir\">4</a><a href=\"a+b.html\">5</a><embed src=\"movie.swf\">"));
		put("style.css", "text/css", "@import url(print.css);\nbody { color: red; background: url(bg.png) }");
		put("print.css", "text/css", "p { margin: 0 }");
		put("app.js", "text/javascript", "var a;");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new java.awt.image.BufferedImage(4, 3, 1), "png", png);
		put("logo.png", "image/png", png.toByteArray());
		put("bg.png", "image/png", png.toByteArray());
		// The charset is given only in the Content-Type header.
		put("sjis.html", "text/html; charset=Shift_JIS", page("<title>\u65e5\u672c</title>", "<a href=\"euc.html\">e</a><a href=\"coded.html\">c</a>").getBytes("Shift_JIS"));
		// Like sjis.html, but the handler also adds a Content-Encoding header.
		put("coded.html", "text/html; charset=Shift_JIS", page("<title>\u65e5\u672c</title>", "").getBytes("Shift_JIS"));
		// The header names no charset; EUC-JP is declared only in the meta tag.
		put("euc.html", "text/html", page("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=EUC-JP\"><title>\u65e5\u672c</title>", "<a href=\"p4.html\">4</a>").getBytes("EUC-JP"));
		// p4 and p5 extend the chain index, sjis, euc. p4 is three links from the start page and
		// p5 four, which the depth checks rely on.
		put("p4.html", "text/html", page("<title>4</title>", "<a href=\"p5.html\">5</a>"));
		put("p5.html", "text/html", page("<title>5</title>", ""));
		put("search.html", "text/html", page("<title>s</title>", ""));
		put("a+b.html", "text/html", page("<title>+</title>", ""));
		put("moved.html", "text/html", page("<title>m</title>", ""));
		put("swfpage.html", "text/html", page("<title>f</title>", ""));
		put("movie.swf", "application/x-shockwave-flash", swf("swfpage.html"));
		// Lies outside /site/, so its Run key keeps the full path.
		SITE.put("/other/out.html", new Object[] { "text/html", page("<title>o</title>", "").getBytes() });
		s.createContext("/", ex -> {
			Object[] o = SITE.get(ex.getRequestURI().getPath());
			// Only the path is looked up, so query strings are ignored. Unknown paths ending in
			// /redir answer 302 and all other unknown paths 404.
			int code = o != null ? 200 : ex.getRequestURI().getPath().endsWith("/redir") ? 302 : 404;
			if (code == 302) ex.getResponseHeaders().add("Location", base + "moved.html");
			if (o != null) ex.getResponseHeaders().add("Content-Type", (String)o[0]);
			if (ex.getRequestURI().getPath().endsWith("/coded.html")) ex.getResponseHeaders().add("Content-Encoding", "identity");
			// A length of -1 makes HttpServer send no body, as used for the 302 and 404 answers.
			ex.sendResponseHeaders(code, o != null ? ((byte[])o[1]).length : -1);
			if (o != null) ex.getResponseBody().write((byte[])o[1]);
			ex.close();
		});
		s.start();
	}

	@AfterAll
	static void stop() {
		// Sets the robot count back to zero once all tests are done.
		AnalyzeRoboController.instance.setRoboCount(0);
	}

	/** The contents of a finished history by path below /site/, and the supplements of one. */
	static class Run {
		Integer pid;
		boolean reportStarted;
		Map<String, ContentsAndVariationContainer> pages = new HashMap<>();

		Integer vid(String page) {
			// The page must have been stored: a missing key gives null, and this line then throws
			// NullPointerException.
			return pages.get(page).variation.getId();
		}

		String sup(String page, String name) throws Throwable {
			ContentsSupplementBean b = ContentsSupplementDAO.instance.findUniqueByName(pid, vid(page), name);
			return b == null ? null : b.getValue();
		}
	}

	static AnalyzeSiteConfigBean site(int depth, int files, int flags) throws Throwable {
		ProjectConfigBean project = new ProjectConfigBean();
		// A new project for each analysis, so each run reads its contents under its own project
		// id.
		ProjectConfigDAO.instance.save(project);
		// The start URL is the served index page. Depth, file count and flags come from the
		// caller; the other arguments are the same for every site.
		return AnalyzeSiteConfigDAO.instance.save(project.getId(), base + "index.html", "", flags, depth, files, 3, null, null, null, null);
	}

	static Run finished(AnalyzeSiteConfigBean site) throws Throwable {
		// Takes the first history found for the site, which was made new for this analysis.
		Integer hid = ((AnalyzeHistoryBean)AnalyzeHistoryDAO.instance.findBySiteId(site.getId()).get(0)).getId();
		// Polls up to 600 times at 100 ms, about a minute, until the history has a completion
		// time.
		for (int i = 0; i < 600 && AnalyzeHistoryDAO.instance.load(hid).getTimestampComplete() == null; i++) Thread.sleep(100);
		assertNotNull(AnalyzeHistoryDAO.instance.load(hid).getTimestampComplete(), "analysis finished");
		Run r = new Run();
		r.pid = site.getProjectId();
		for (Object o : ContentsAndVariationDAO.instance.findByHistoryId(r.pid, hid)) {
			ContentsAndVariationContainer c = (ContentsAndVariationContainer)o;
			// Keys drop the /site/ prefix, so index.html names the start page while
			// /other/out.html keeps its full path.
			r.pages.put(c.contents.getPath().replace("/site/", ""), c);
		}
		return r;
	}

	/** Also tells whether AnalyzeComplete started a BuildReportRobo (a robots row of its type). */
	static Run analyse(int depth, int files, int flags) throws Throwable {
		AnalyzeSiteConfigBean site = site(depth, files, flags);
		// Counted before entryAnalyze, so a report robot started any time after this shows as an
		// increase.
		int built = buildReportRobots();
		AnalyzeRoboController.instance.entryAnalyze(site);
		Run r = finished(site);
		// After the analysis finishes, waits up to 100 × 100 ms, ten seconds, for a new report
		// robot row.
		for (int i = 0; i < 100 && buildReportRobots() <= built; i++) Thread.sleep(100);
		r.reportStarted = buildReportRobots() > built;
		return r;
	}

	/** Follows HTML, CSS and Flash links, stores HTML and CSS nodes; depth 9 is cut to the demo's 3. */
	static synchronized Run full() throws Throwable {
		// The method is synchronized, so concurrent callers wait for the one crawl rather than
		// each starting their own.
		if (full == null) full = analyse(9, 0, 1 | 2 | 4 | 8 | 16);
		return full;
	}

	static int buildReportRobots() throws Exception {
		try (Connection c = TestDB.rootConnection()) {
			ResultSet rs = c.createStatement().executeQuery("select count(*) from robots where type = 'buildReport'");
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	@Order(1)
	void restartResumesAnalysisLeftUnfinished() throws Throwable {
		assertEquals(0, AnalyzeRoboController.instance.getRoboCount(), "must run before the robots start");
		AnalyzeSiteConfigBean site = site(1, 0, 1);
		AnalyzeRoboController.instance.entryAnalyze(site);
		// a robot takes the start page, stores part of it, and the server stops
		AnalyzeTarget t = AnalyzeQueueFactory.getAnalyzeQueue().dequeue();
		ContentsSupplementDAO.instance.save(site.getProjectId(), t.getContentsID(), t.getVariationID(), null, "partial", "x");
		// startup resumes the unfinished analysis. The assertions show the start page analysed
		// again and its link to sjis.html followed at depth 1.
		AnalyzeRoboController.instance.startup();
		Run r = finished(site);
		assertEquals(200, r.pages.get("index.html").variation.getHttpStatus());
		// The partial supplement is gone, so what was stored before the restart was dropped, not
		// merged.
		assertNull(r.sup("index.html", "partial"));
		assertEquals("Top", r.sup("index.html", "HTML.title"));
		assertEquals(200, r.pages.get("sjis.html").variation.getHttpStatus());
	}

	@Test
	void siteIsStoredPageByPageAndTheReportBuildStarts() throws Throwable {
		Run r = full();
		// Each pair is a path and the type code expected for it. Every listed file must come back
		// with status 200 and message OK.
		String[][] expected = { { "index.html", "273" }, { "style.css", "1057" }, { "print.css", "1057" }, { "app.js", "1041" },
				{ "logo.png", "529" }, { "bg.png", "529" }, { "sjis.html", "273" }, { "movie.swf", "785" }, { "swfpage.html", "273" },
				{ "a+b.html", "273" } };
		for (String[] e : expected) {
			assertEquals(200, r.pages.get(e[0]).variation.getHttpStatus(), e[0]);
			assertEquals(Integer.parseInt(e[1]), r.pages.get(e[0]).variation.getType(), e[0]);
			assertEquals("OK", r.sup(e[0], "HTTP.responseMessage"), e[0]);
		}
		assertEquals("HTML 4.01 Strict", r.sup("index.html", "HTML.doctype"));
		// The img sits in one table, so the nesting depth is 1.
		assertEquals("1", r.sup("index.html", "HTML.tableNestDepth"));
		// The PNG written by ImageIO is 4 by 3 pixels.
		assertEquals("4", r.sup("logo.png", "IMAGE.width"));
		assertEquals(404, r.pages.get("missing.html").variation.getHttpStatus());
		assertEquals(-1, r.pages.get("missing.html").variation.getType());
		// Stored although it lies outside /site/, but not marked inner.
		assertFalse(r.pages.get("/other/out.html").contents.getIsInner());
		assertTrue(r.pages.get("index.html").contents.getIsInner());
		assertTrue(r.reportStarted);
	}

	@Test
	void encodingOfShiftJisAndEucJpPages() throws Throwable {
		Run r = full();
		// Shift_JIS comes from the header and EUC-JP from the meta tag; both titles decode to the
		// same two characters.
		assertEquals("Shift_JIS", r.pages.get("sjis.html").variation.getRidualEncoding());
		assertEquals("\u65e5\u672c", r.sup("sjis.html", "HTML.title"));
		assertEquals("EUC-JP", r.pages.get("euc.html").variation.getRidualEncoding());
		assertEquals("EUC-JP", r.sup("euc.html", "HTML.encoding"));
		assertEquals("\u65e5\u672c", r.sup("euc.html", "HTML.title"));
		// Content-Encoding names no charset: the one of Content-Type is kept
		assertEquals("Shift_JIS", r.pages.get("coded.html").variation.getRidualEncoding());
		assertEquals("\u65e5\u672c", r.sup("coded.html", "HTML.title"));
	}

	/**
	 * Scans the relations of the parent's variation for the child's variation id and returns that
	 * relation's type, or null when the two are not linked.
	 */
	static String relation(Run r, String parent, String child) throws Throwable {
		for (ContentsRelationBean b : ContentsRelationDAO.instance.findByParentVariationId(r.pid, r.vid(parent)))
			if (b.getChildVariationId().equals(r.vid(child))) return b.getType();
		return null;
	}

	@Test
	void redirectLocationIsFollowed() throws Throwable {
		Run r = full();
		assertEquals(302, r.pages.get("redir").variation.getHttpStatus());
		// The Location header links the 302 answer to moved.html with relation type http.header.
		assertEquals("http.header", relation(r, "redir", "moved.html"));
		assertEquals(200, r.pages.get("moved.html").variation.getHttpStatus());
	}

	@Test
	void formAndItsPartsAreRecorded() throws Throwable {
		Run r = full();
		assertEquals("html.form", relation(r, "index.html", "search.html"));
		assertEquals("POST", r.pages.get("search.html").variation.getMethod());
		// Only named parts appear, in page order, each with an empty value: the input q and the
		// select s.
		assertEquals("q=&s=", r.pages.get("search.html").variation.getUrlQuery());
		assertEquals(200, r.pages.get("search.html").variation.getHttpStatus());
		// The text input and the submit input are both stored as input nodes, though only the
		// named one enters the query.
		assertEquals(2, HtmlNodesDAO.instance.findNodeByName(r.pid, r.vid("index.html"), "input").size());
		// a part with no name, the submit button, is skipped without an issue
		for (Object o : ProjectLogDAO.instance.findIssueVariation(r.pid, r.vid("index.html")))
			assertNotEquals("AnalyzeRobo.HTML.formparts.emptyname", ((ProjectLogBean)o).getCode());
	}

	@Test
	void cssSelectorsAndPropertiesAreStored() throws Throwable {
		Run r = full();
		List nodes = CSSNodesDAO.instance.findSelectorNodesByVariationId(r.pid, r.vid("style.css"));
		// Only the body rule is a selector node; the @import line adds none.
		assertEquals(1, nodes.size());
		Integer node = ((CSSNodeBean)nodes.get(0)).getId();
		assertEquals("body", ((CSSSelectorBean)CSSNodesDAO.instance.findRootSelectorByNodeId(r.pid, node).get(0)).getLocalName());
		List props = CSSNodesDAO.instance.findChildNodes(r.pid, node);
		// Properties come back in source order: color, then background.
		assertEquals("color", ((CSSNodeBean)props.get(0)).getValue());
		assertEquals("background", ((CSSNodeBean)props.get(1)).getValue());
		// The @import target and the url() image are both linked from the stylesheet with type
		// css.
		assertEquals("css", relation(r, "style.css", "print.css"));
		assertEquals("css", relation(r, "style.css", "bg.png"));
	}

	@Test
	void depthLimitStopsFollowingLinks() throws Throwable {
		Run r = full();
		// In the full crawl p4, three links away, is stored; p5, four links away, is not.
		assertEquals(200, r.pages.get("p4.html").variation.getHttpStatus());
		assertNull(r.pages.get("p5.html"));
		// With depth 1 only the start page's direct links are fetched: sjis.html is fetched, while
		// euc.html, two links away, is not.
		Run one = analyse(1, 0, 1);
		assertEquals(200, one.pages.get("sjis.html").variation.getHttpStatus());
		assertNull(one.pages.get("euc.html"));
		assertEquals(785, one.pages.get("movie.swf").variation.getType(), "a movie at the last level is still typed");
	}

	@Test
	void fileLimitStopsTheCrawlAtThatCount() throws Throwable {
		int fetched = 0;
		for (ContentsAndVariationContainer c : analyse(9, 3, 1 | 2 | 4).pages.values())
			if (c.variation.getHttpStatus() != -1) fetched++;
		assertEquals(3, fetched);
	}

	@Test
	void queueEntriesMadeAtOnceAllLand() throws Throwable {
		// A history is saved directly, without entryAnalyze, to give an id to enqueue under.
		AnalyzeHistoryBean h = new AnalyzeHistoryBean();
		h.setSiteId(site(1, 0, 0).getId());
		AnalyzeHistoryDAO.instance.save(h);
		AnalyzeQueue q = AnalyzeQueueFactory.getAnalyzeQueue();
		// A Vector, because its add is synchronized and the four threads may fail at the same
		// time.
		List<Throwable> failed = new java.util.Vector<>();
		Thread[] ts = new Thread[4];
		for (int t = 0; t < ts.length; t++) {
			ts[t] = new Thread(() -> {
				try {
					// The history id and the last two arguments are the same for every entry; only
					// the two middle ones vary, and all four threads repeat the same ten.
					for (int i = 0; i < 10; i++) q.enqueue(h.getId(), i, i, 0, 1000);
				} catch (Throwable e) {
					failed.add(e);
				}
			});
			ts[t].start();
		}
		for (Thread t : ts) t.join();
		// Comparing with an empty list puts any caught exception into the failure message.
		assertEquals(List.of(), failed);
		// Four threads times ten entries: all 40 must be counted, so no concurrent enqueue was
		// lost.
		assertEquals(40, q.countAll(h.getId()));
	}
}
