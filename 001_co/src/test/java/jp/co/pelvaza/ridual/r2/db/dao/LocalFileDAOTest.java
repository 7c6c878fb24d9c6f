/*
 * Checks that a local history's directory map and files are saved and read back through
 * DirectoryMapDAO and LocalFileDAO. The files are split into pages and resources, turned into
 * difference rows keyed by full URL, and summed by extension.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalDifferenceContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalFileBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.SumExtensionContainer;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A local history's directory maps and files: pages, resources, difference rows and totals. */
class LocalFileDAOTest {
	/**
	 * Project and local history ids used only by this class.
	 */
	static final Integer P = Integer.valueOf(0x50504);
	static final Integer L = Integer.valueOf(41);

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Saves one file under the map. Every file gets the same timestamp, the epoch, so nothing
	 * differs between files in that field.
	 */
	static void file(Integer map, String path, String ext, String type, long size) throws Throwable {
		LocalFileBean f = new LocalFileBean();
		f.setLocalHistoryId(L);
		f.setDirectoryMapId(map);
		f.setPath(path);
		f.setExtension(ext);
		f.setRidualContentType(type);
		f.setSize(size);
		f.settimestamp(new Date(0));
		LocalFileDAO.instance.save(P, f);
	}

	@Test
	void filesOfLocalHistoryAreListedComparedAndSummed() throws Throwable {
		DirectoryMapBean map = new DirectoryMapBean();
		map.setLocalHistoryId(L);
		map.setURL(new URL("http://127.0.0.1/site"));
		map.setDir("/var/www");
		DirectoryMapDAO.instance.save(P, map);
		file(map.getId(), "a.html", "html", "text/html", 10);
		file(map.getId(), "b.html", "html", "text/html", 5);
		file(map.getId(), "c.gif", "gif", "image/gif", 7);

		List maps = DirectoryMapDAO.instance.findByLocalHistoryId(P, L);
		// The map URL was saved without a trailing slash and comes back with one.
		assertEquals("http://127.0.0.1/site/", ((DirectoryMapBean) maps.get(0)).getURL().toString());
		// The two .html files are pages, and the .gif is the only resource.
		assertEquals(2, LocalFileDAO.instance.findPagesByDirectoryMapId(P, map.getId()).length);
		assertEquals("c.gif", LocalFileDAO.instance.findResourcesByDirectoryMapId(P, map.getId())[0].getPath());

		LocalDifferenceContainer[] diff = LocalFileDAO.instance.findForDifference(P, L);
		assertEquals(3, diff.length);
		assertEquals(new URL("http://127.0.0.1/site/a.html"), diff[0].getKey());

		List sums = LocalFileDAO.instance.countAndSumByExtension(P, L);
		assertEquals(2, sums.size());
		// Of the two extension rows, the second one is html.
		SumExtensionContainer html = (SumExtensionContainer) sums.get(1);
		org.w3c.dom.Element e = (org.w3c.dom.Element) html.buildNode(P, 19,
				javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		// The text reads as "html", then 2 files, then 15 = 10 + 5 bytes.
		assertEquals("html215", e.getTextContent());
	}
}
