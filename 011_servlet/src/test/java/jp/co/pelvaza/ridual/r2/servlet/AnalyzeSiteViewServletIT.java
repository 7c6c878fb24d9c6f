/*
 * Starts the test server and stores a project, a site and one analysis history, then requests
 * sitelist twice. The request with f=1 must return XML holding the site's id and start URI and the
 * history's id. The plain request must return HTML whose links for deleting the site, rebuilding
 * the history and opening the project log carry the matching ids.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;

import org.junit.jupiter.api.Test;

/** The site list shows a stored site and its history, with links to what can be done to them. */
public class AnalyzeSiteViewServletIT {

	@Test
	public void listsSiteAndHistory() throws Throwable {
		TestServer.start();
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		// A fresh project and site with their own start URL, so the checks find this site's rows.
		AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.save(project.getId(), "http://127.0.0.1/list/", "", 0, 3,
				100, 2, "a@example.com", null, null, null);
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		AnalyzeHistoryDAO.instance.save(history);

		String xml = TestServer.get("sitelist?f=1");
		// The ID element must be followed directly by START_URIS, which ties the id to this site's
		// URL.
		assertTrue(xml.contains("<ID>" + site.getId() + "</ID><START_URIS>http://127.0.0.1/list/</START_URIS>"), xml);
		// The history is expected as an ANALYZE_HISTORY element whose first child is its ID.
		assertTrue(xml.contains("<ANALYZE_HISTORY><ID>" + history.getId() + "</ID>"), xml);
		String html = TestServer.get("sitelist");
		// Without f the same list comes back as an HTML page, and each link carries the id of the
		// object it acts on.
		assertTrue(html.contains("href=\"dialogdeletesite?sid=" + site.getId() + "\""), html);
		assertTrue(html.contains("href=\"dialogrebuild?h=" + history.getId() + "\""), html);
		assertTrue(html.contains("href=\"sitelog?p=" + project.getId() + "\""), html);
	}
}
