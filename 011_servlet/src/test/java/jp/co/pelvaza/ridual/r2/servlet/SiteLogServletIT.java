/*
 * Records one project issue and one history issue through ProjectLogDAO for a new site. It then
 * checks their order in the sitelog XML with indexOf: the project message first, then the
 * history's element, then the history's message. The plain screen without f=1 must show the
 * history message too.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.junit.jupiter.api.Test;

/** The site log lists the project's log entries, then each history of its sites with that history's entries. */
public class SiteLogServletIT {

	@Test
	public void listsProjectAndHistoryLogEntries() throws Throwable {
		AnalyzeSiteConfigBean site = TestServer.site("http://127.0.0.1/log/");
		AnalyzeHistoryBean history = TestServer.history(site);
		Integer p = site.getProjectId();
		// The codes given here come back as the English messages the checks below look for.
		ProjectLogDAO.instance.recordIssueProject(p, "analyzeroboController", "AnalyzeRoboController.entryAnalyze", null, null);
		ProjectLogDAO.instance.recordIssueHistory(p, "recheck.outLinkRobo", "RecheckOutLinkRobo.notReady", history.getId(), null, null);

		String xml = TestServer.get("sitelog?f=1&p=" + p);
		int project = xml.indexOf("<MESSAGE>The analysis could not be started.</MESSAGE>");
		int h = xml.indexOf("<ANALYZE_HISTORY><ID>" + history.getId() + "</ID>");
		int entry = xml.indexOf("<MESSAGE>The out-link recheck did not start:");
		// project >= 0 catches a missing project message; a missing history or entry gives -1 and
		// breaks the order check.
		assertTrue(project >= 0 && project < h && h < entry, xml);
		assertTrue(TestServer.get("sitelog?p=" + p).contains("The out-link recheck did not start:"));
	}
}
