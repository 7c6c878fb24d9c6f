/*
 * Tests folder upload in the file list maker. The upload helper fills a temporary folder, saves a
 * local history and a directory map for the site URL, runs DirTraceRobo to completion with a
 * MappingTableModel receiving its status, and then marks the history ready and links it to the
 * site's analysis history. One test checks the stored pages and resources, one drives the upload
 * action through a FileListMaker window, and one compares uploaded files with the online contents
 * of a saved analysis. Every test makes its own project and site through newSite, so rows from
 * different tests do not mix.
 */
package jp.co.pelvaza.ridual.r2.filelistmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalDifferenceContainer;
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
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A folder uploaded through DirTraceRobo, and its comparison with a stored analysis. */
class FileListUploadTest {

	@BeforeAll
	static void db() throws Exception {
		// Database setup runs once for the whole class.
		TestDB.setUp();
	}

	/** Uploads a new folder holding the given files (each containing its own name) as http://127.0.0.1/a/ of the site. */
	static LocalHistoryBean upload(AnalyzeSiteConfigBean site, MappingTableModel model, String[] files) throws Throwable {
		File dir = Files.createTempDirectory("flm").toFile();
		for (int i = 0; i < files.length; i++) {
			File f = new File(dir, files[i]);
			// Creates subfolders for nested names such as "img/c.png".
			f.getParentFile().mkdirs();
			// Each file contains its own name, so "index.html" is 10 bytes long.
			Files.write(f.toPath(), files[i].getBytes());
		}
		LocalHistoryBean lh = new LocalHistoryBean();
		lh.setSiteId(site.getId());
		lh.setTimestamp(new Date());
		// Saved first, because the directory map and the robot both need its id.
		LocalHistoryDAO.instance.save(lh);
		DirectoryMapBean map = new DirectoryMapBean();
		map.setLocalHistoryId(lh.getId());
		map.setURL(new URL("http://127.0.0.1/a/"));
		map.setDir(dir.getPath());
		DirectoryMapDAO.instance.save(site.getProjectId(), map);
		// The robot gets the project, local history and map ids, the folder, and the model that
		// receives its status text. Starting and joining it makes the upload finish before the
		// helper goes on.
		DirTraceRobo robo = new DirTraceRobo(site.getProjectId(), lh.getId(), map.getId(), dir, model, 0);
		robo.start();
		robo.join();
		// After the walk, the history is marked ready and given the site's analysis history id,
		// which the difference test relies on.
		LocalHistoryDAO.instance.setReadyAndHistoryIdBySiteId(lh.getId(), site.getId());
		// Reloaded so the returned bean shows the values the update just stored.
		return LocalHistoryDAO.instance.load(lh.getId());
	}

	static AnalyzeSiteConfigBean newSite() throws Throwable {
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		// Each call saves a fresh project, so every site has a project of its own.
		return AnalyzeSiteConfigDAO.instance.save(project.getId(), "http://127.0.0.1/a/", "", 0, 3, 100, 2,
				"a@example.com", null, null, null);
	}

	@Test
	void uploadStoresEveryFileOfTheFolder() throws Throwable {
		AnalyzeSiteConfigBean site = newSite();
		MappingTableModel model = new MappingTableModel();
		LocalHistoryBean lh = upload(site, model, new String[] { "index.html", "img/c.png" });

		// Column 2 of row 0 holds the status text the walk reported.
		assertEquals("3/3", model.getValueAt(0, 2));
		assertTrue(lh.getReady());
		Integer mapId = ((DirectoryMapBean) DirectoryMapDAO.instance.findByLocalHistoryId(site.getProjectId(), lh.getId()).get(0)).getId();
		// The HTML file is stored as a page and the PNG as a resource.
		LocalFileBean[] pages = LocalFileDAO.instance.findPagesByDirectoryMapId(site.getProjectId(), mapId);
		LocalFileBean[] resources = LocalFileDAO.instance.findResourcesByDirectoryMapId(site.getProjectId(), mapId);
		assertEquals(1, pages.length);
		assertEquals("index.html", pages[0].getPath());
		// 10 is the length of the content "index.html".
		assertEquals(10, pages[0].getSize());
		assertEquals(1, resources.length);
		assertEquals("img/c.png", resources[0].getPath());
	}

	/** "3. upload" with a row missing its folder above a full one: the walk's status goes to the full row. */
	@Test
	void uploadActionReportsIntoTheRowOfItsFolder() throws Throwable {
		// Skipped without a display, because FileListMaker is a window.
		Assumptions.assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
		AnalyzeSiteConfigBean site = newSite();
		FileListMaker flm = new FileListMaker();
		flm.siteModel.setItemList(new AnalyzeSiteConfigBean[] { site });
		flm.siteModel.setSelectedItem(site);
		File dir = Files.createTempDirectory("flm").toFile();
		Files.write(new File(dir, "index.html").toPath(), "x".getBytes());
		// Row 0 gets a URL but no folder. Row 1, appended below it, gets the same URL and a folder
		// holding one file.
		flm.mappingModel.setValueAt(new URL("http://127.0.0.1/a/"), 0, 0);
		flm.mappingModel.appendRow();
		flm.mappingModel.setValueAt(new URL("http://127.0.0.1/a/"), 1, 0);
		flm.mappingModel.setValueAt(dir, 1, 1);

		// The upload goes on after actionPerformed returns, so the status column is polled.
		new EntryAction(flm).actionPerformed(null);
		// Polls every 50 ms, at most 200 times (about 10 s), until row 1 reads "1/1".
		for (int i = 0; i < 200 && !"1/1".equals(flm.mappingModel.getValueAt(1, 2)); i++) {
			Thread.sleep(50);
		}
		assertEquals("1/1", flm.mappingModel.getValueAt(1, 2));
		// The row without a folder gets a message about the local directory instead of a count.
		assertTrue(((String) flm.mappingModel.getValueAt(0, 2)).contains("local directory"));
		// Disposes the window so it does not outlive the test.
		flm.dispose();
	}

	@Test
	void differenceSortsLocalOnlyOnlineOnlyAndBoth() throws Throwable {
		AnalyzeSiteConfigBean site = newSite();
		Integer p = site.getProjectId();
		AnalyzeHistoryBean h = new AnalyzeHistoryBean();
		h.setSiteId(site.getId());
		h.setTimestampBegin(new Date());
		AnalyzeHistoryDAO.instance.save(h);
		// index.html is also fetched with a query: two online contents for one local file
		String[] online = { "http://127.0.0.1/a/index.html", "http://127.0.0.1/a/b.html", "http://127.0.0.1/a/index.html?x=1" };
		for (int i = 0; i < online.length; i++) {
			// Each URL is stored as contents with a variation under history h, and the variation's
			// last-modified time is set to the epoch.
			ContentsSet s = ContentsDAO.instance.loadOrSaveWithVariation(p, h.getId(), null, online[i], false, null);
			s.variation.setLastModified(new Date(0));
			ContentsVariationDAO.instance.update(p, s.variation);
		}
		// index.html matches an online URL, while extra.html has no online counterpart.
		LocalHistoryBean lh = upload(site, new MappingTableModel(), new String[] { "index.html", "extra.html" });
		// The upload linked the local history to the saved analysis history h.
		assertEquals(h.getId(), lh.getHistoryId());

		// LOCAL_DIFFERENCE gives one container per key.
		AbstractNodable[] diff = lh.loadChild(TransformerMap.LOCAL_DIFFERENCE);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Map found = new HashMap();
		for (int i = 0; i < diff.length; i++) {
			LocalDifferenceContainer d = (LocalDifferenceContainer) diff[i];
			Element e = (Element) d.buildNode(p, TransformerMap.LOCAL_DIFFERENCE, doc);
			// A FILE element marks a key as local and a URL element marks it as online, so a key
			// present on both sides maps to "localonline".
			found.put(d.getKey().toString(), (e.getElementsByTagName("FILE").getLength() > 0 ? "local" : "")
					+ (e.getElementsByTagName("URL").getLength() > 0 ? "online" : ""));
		}
		// Three keys: the query URL adds no key of its own beside index.html.
		assertEquals(3, found.size());
		assertEquals("localonline", found.get("http://127.0.0.1/a/index.html"));
		assertEquals("online", found.get("http://127.0.0.1/a/b.html"));
		assertEquals("local", found.get("http://127.0.0.1/a/extra.html"));
	}
}
