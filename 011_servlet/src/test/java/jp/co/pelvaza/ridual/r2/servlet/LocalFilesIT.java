/*
 * Shared data is built once in a @BeforeAll step: a project and site, an analysis history holding
 * two online pages, a ready local history, a directory map from the site URL to a new temp folder,
 * and three files written there and stored as LocalFileBean rows. Each test reads h, lh and dir
 * from that setup and requests one screen: mapping, overview, pages, resources or difference. Test
 * order is not fixed. The mapping test links lh to h through setlocal, and the difference test
 * links them itself through updateHistoryId, so each one works whether or not the other ran first.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalFileBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.DirectoryMapDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalFileDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The local file screens on a folder uploaded as FileListMaker stores it (index.html, extra.html,
 * img/c.png as http://127.0.0.1/l/) and an analysis that found index.html and b.html there.
 */
public class LocalFilesIT {

	/**
	 * The temp folder the directory map points at; the difference screen prints file paths under
	 * it.
	 */
	private static File dir;

	/**
	 * Ids of the analysis history and of the local history, set once by upload and read by every
	 * test.
	 */
	private static Integer h, lh;

	@BeforeAll
	static void upload() throws Throwable {
		// Started before any DAO call, since the first start also sets up the test database.
		TestServer.start();
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		Integer p = project.getId();
		AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.save(p, "http://127.0.0.1/l/", "", 0, 3, 100, 2,
				"a@example.com", null, null, null);
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		AnalyzeHistoryDAO.instance.save(history);
		h = history.getId();
		String[] online = { "index.html", "b.html" };
		for (int i = 0; i < online.length; i++) {
			ContentsSet s = ContentsDAO.instance.loadOrSaveWithVariation(p, h, null, "http://127.0.0.1/l/" + online[i], false, null);
			// Date(0) gives each online page a last-modified time that differs from the files
			// written below; the difference screen then reports index.html, found both online and
			// locally, as "both, changed".
			s.variation.setLastModified(new Date(0));
			ContentsVariationDAO.instance.update(p, s.variation);
		}
		LocalHistoryBean local = new LocalHistoryBean();
		local.setSiteId(site.getId());
		local.setTimestamp(new Date());
		// Stored as ready, which the TestServer.localHistory helper does not set.
		local.setReady(true);
		LocalHistoryDAO.instance.save(local);
		lh = local.getId();
		dir = Files.createTempDirectory("lf").toFile();
		DirectoryMapBean map = new DirectoryMapBean();
		map.setLocalHistoryId(lh);
		map.setURL(new URL("http://127.0.0.1/l/"));
		map.setDir(dir.getPath());
		DirectoryMapDAO.instance.save(p, map);
		String[] files = { "index.html", "extra.html", "img/c.png" };
		for (int i = 0; i < files.length; i++) {
			File f = new File(dir, files[i]);
			// Creates the img folder that img/c.png needs; for the two top-level files the parent
			// is dir itself, which already exists.
			f.getParentFile().mkdirs();
			// Each file holds its own name, so sizes are name lengths: index.html 10 + extra.html
			// 10 = 20 bytes for .html, and img/c.png 9 bytes for .png, as the overview test
			// expects.
			Files.write(f.toPath(), files[i].getBytes());
			// The third argument is the file's folder relative to the map: "" for i 0 and 1, and
			// "img/" for c.png.
			LocalFileDAO.instance.save(p, new LocalFileBean(lh, map.getId(), i < 2 ? "" : "img/", f));
		}
	}

	@Test
	public void mappingOffersTheHistoryAndSetLocalLinksIt() throws Throwable {
		String q = "localmapping?lh=" + lh;
		String html = TestServer.get(q);
		assertTrue(html.contains("action=\"setlocal\"") && html.contains("name=\"lh\" value=\"" + lh + "\""), html);
		assertTrue(html.contains("<input type=\"radio\" name=\"h\" value=\"" + h + "\""), html);
		// setlocal redirects to the site list; the link is then read back from the database rather
		// than from a page.
		assertTrue(TestServer.post("setlocal", "lh=" + lh + "&h=" + h).endsWith("/sitelist"));
		assertEquals(h, LocalHistoryDAO.instance.load(lh).getHistoryId());
		// With f=1 the same screen returns XML, which must now hold the linked history id ahead of
		// the directory map.
		String xml = TestServer.get(q + "&f=1");
		assertTrue(xml.contains("<HISTORY_ID>" + h + "</HISTORY_ID><DIRECTORY_MAP><URL>http://127.0.0.1/l/</URL>"), xml);
	}

	@Test
	public void overviewPagesAndResourcesListTheFiles() throws Throwable {
		String xml = TestServer.get("localoverview?f=1&lh=" + lh);
		// Files are grouped by extension: .html counts 2 files of 20 bytes in all, .png 1 file of
		// 9 bytes.
		assertTrue(xml.contains("<EXTENSION>.html</EXTENSION><COUNT>2</COUNT><SIZE>20</SIZE>"), xml);
		assertTrue(xml.contains("<EXTENSION>.png</EXTENSION><COUNT>1</COUNT><SIZE>9</SIZE>"), xml);
		xml = TestServer.get("localpages?f=1&lh=" + lh);
		// The pages screen lists only the .html files, and the resources screen below lists only
		// the others.
		assertTrue(xml.contains("<PATH>extra.html</PATH>") && xml.contains("<PATH>index.html</PATH>") && !xml.contains(".png"), xml);
		xml = TestServer.get("localresources?f=1&lh=" + lh);
		assertTrue(xml.contains("<PATH>img/c.png</PATH>") && !xml.contains(".html</PATH>"), xml);
	}

	@Test
	public void differenceShowsLocalOnlyOnlineOnlyAndBoth() throws Throwable {
		// Links lh to h directly, so this test does not depend on the mapping test having run
		// first.
		LocalHistoryDAO.instance.updateHistoryId(lh, h);
		String html = TestServer.get("localdifference?lh=" + lh);
		// extra.html exists only in the folder; b.html was found only online, so its local cells
		// are empty; index.html is in both, with differing times.
		assertTrue(html.contains("<td>local only</td><td>.html</td><td>" + new File(dir, "extra.html") + "</td>"), html);
		assertTrue(html.contains("<td>online only</td><td>.html</td><td></td><td></td><td><a href=\"http://127.0.0.1/l/b.html\">"), html);
		assertTrue(html.contains("<td>both, changed</td><td>.html</td><td>" + new File(dir, "index.html") + "</td>"), html);
	}
}
