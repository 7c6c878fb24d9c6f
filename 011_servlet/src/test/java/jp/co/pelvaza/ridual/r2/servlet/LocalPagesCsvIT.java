/*
 * Stores a site, its local history and a directory map whose folder is only a name, then two
 * LocalFileBean rows: a page under sub/ and a PNG at the top. Neither file is read from disk here.
 * It then requests the local pages screen with f=csv over a raw connection, because TestServer.get
 * returns only the body and the content type must be checked too.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.DirectoryMapBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalFileBean;
import jp.co.pelvaza.ridual.r2.db.dao.DirectoryMapDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalFileDAO;

import org.junit.jupiter.api.Test;

/** f=csv (as the screen links it) gives a screen through its CSV stylesheet: the local pages as text/csv, a row per page. */
public class LocalPagesCsvIT {

	@Test
	public void localPagesAsCsv() throws Throwable {
		AnalyzeSiteConfigBean site = TestServer.site("http://127.0.0.1/csv/");
		LocalHistoryBean lh = TestServer.localHistory(site);
		DirectoryMapBean map = new DirectoryMapBean();
		map.setLocalHistoryId(lh.getId());
		map.setURL(new URL("http://127.0.0.1/csv/"));
		map.setDir("/srv/csv");
		DirectoryMapDAO.instance.save(site.getProjectId(), map);
		// The File gives only the name; with the folder "sub/" the stored path becomes sub/a.html,
		// which the CSV row shows.
		LocalFileDAO.instance.save(site.getProjectId(), new LocalFileBean(lh.getId(), map.getId(), "sub/", new File("a.html")));
		LocalFileDAO.instance.save(site.getProjectId(), new LocalFileBean(lh.getId(), map.getId(), "", new File("b.png")));

		HttpURLConnection con = (HttpURLConnection) new URL(TestServer.start() + "localpages?f=csv&lh=" + lh.getId()).openConnection();
		// Spaces are removed and case is lowered, so both "text/csv; charset=UTF-8" and
		// "text/csv;charset=utf-8" pass.
		assertEquals("text/csv;charset=utf-8", con.getContentType().replace(" ", "").toLowerCase());
		String csv = new String(con.getInputStream().readAllBytes(), "UTF-8");
		// The header row must follow a line break, and each page row repeats the LOCAL_FILE row
		// name, with the path and extension quoted.
		assertTrue(csv.contains("\nLOCAL_FILE,PATH,EXTENSION,TIMESTAMP,SIZE\nLOCAL_FILE,\"sub/a.html\",\".html\","), csv);
		// b.png is not a page, so it must be missing; a missing "<" shows that no XML markup is
		// left in the output.
		assertTrue(!csv.contains("b.png") && !csv.contains("<"), csv);
	}
}
