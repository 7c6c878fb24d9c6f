/*
 * Exercises AnalyzeHistoryDAO and AnalyzeSiteConfigDAO against the test database. Each test builds
 * a fresh project, site and histories through the shared helpers, so the tests do not depend on
 * each other's rows. The helpers are reused by the queue, contents and local history tests in this
 * package. The tests walk a history through its states: incomplete, waiting for a report, ready,
 * claimed for recheck or thumbnail refresh, and deleted.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.hibernate.Session;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** History and site config round-trips through their named queries. */
class AnalyzeHistoryDAOTest {

	/**
	 * Runs once before any test, because every DAO call below needs the database prepared by
	 * TestDB.
	 */
	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	static AnalyzeSiteConfigBean newSite() throws Throwable {
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		return AnalyzeSiteConfigDAO.instance.save(project.getId(), "http://127.0.0.1/a/", "", 0, 3, 100, 2,
				"a@example.com", null, null, null);
	}

	/**
	 * Saves a history for the given site, stamped with a begin time and with no completion time.
	 * That leaves it in the incomplete state that findIncomplete returns.
	 */
	static AnalyzeHistoryBean newHistory(Integer siteId) throws Throwable {
		AnalyzeHistoryBean h = new AnalyzeHistoryBean();
		h.setSiteId(siteId);
		h.setTimestampBegin(new Date());
		AnalyzeHistoryDAO.instance.save(h);
		return h;
	}

	/**
	 * Compares ids with equals, because the beans hold Integer objects and == would compare object
	 * identity.
	 */
	private static boolean has(AnalyzeHistoryBean[] hs, Integer id) {
		for (int i = 0; i < hs.length; i++) if (hs[i].getId().equals(id)) return true;
		return false;
	}

	@Test
	void siteConfigIsFoundByProjectHistoryAndAll() throws Throwable {
		AnalyzeSiteConfigBean site = newSite();
		AnalyzeHistoryBean h = newHistory(site.getId());
		assertEquals("http://127.0.0.1/a/", AnalyzeSiteConfigDAO.instance.loadActive(site.getId()).getStartURIs());
		// findByProjectId returns a raw List, so its element has to be cast back to
		// AnalyzeSiteConfigBean.
		assertEquals(site.getId(), ((AnalyzeSiteConfigBean) AnalyzeSiteConfigDAO.instance.findByProjectId(site.getProjectId()).get(0)).getId());
		assertEquals(site.getId(), AnalyzeSiteConfigDAO.instance.findByHistoryId(h.getId()).getId());
		assertTrue(Arrays.stream(AnalyzeSiteConfigDAO.instance.findAll()).anyMatch(s -> s.getId().equals(site.getId())));
		assertTrue(ProjectConfigDAO.instance.load().stream().anyMatch(p -> ((ProjectConfigBean) p).getId().equals(site.getProjectId())));
	}

	@Test
	void historiesOfSiteNewestFirstAndLatest() throws Throwable {
		AnalyzeSiteConfigBean site = newSite();
		AnalyzeHistoryBean h1 = newHistory(site.getId());
		AnalyzeHistoryBean h2 = newHistory(site.getId());
		List list = AnalyzeHistoryDAO.instance.findBySiteId(site.getId());
		assertEquals(2, list.size());
		// h2 was saved after h1, yet it comes first in the list, so findBySiteId returns the
		// newest history first.
		assertEquals(h2.getId(), ((AnalyzeHistoryBean) list.get(0)).getId());
		// findLatestBySiteId works in a session supplied by the caller. The test opens that
		// session itself and closes it in finally so it does not leak if the assertion fails.
		Session session = AnalyzeHistoryDAO.instance.getSessionFactory().openSession();
		try {
			assertEquals(h2.getId(), AnalyzeHistoryDAO.instance.findLatestBySiteId(site.getId(), session).getId());
		} finally {
			session.close();
		}
		assertEquals(h1.getId(), AnalyzeHistoryDAO.instance.loadActive(h1.getId()).getId());
	}

	@Test
	void incompleteAnalysisThenReportThenReady() throws Throwable {
		AnalyzeHistoryBean h = newHistory(newSite().getId());
		assertTrue(has(AnalyzeHistoryDAO.instance.findIncomplete(), h.getId()));
		// A history with no completion time is still being analysed, so it is not yet waiting for
		// a report.
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncompleteBuildReport(null), h.getId()));

		h.setBuildReportServer("srv-a");
		h.setTimestampComplete(new Date());
		// Setting a completion time and a report server moves the history out of findIncomplete
		// and into findIncompleteBuildReport.
		AnalyzeHistoryDAO.instance.update(h);
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncomplete(), h.getId()));
		// A null server name matches every server, "srv-a" matches the server set above, and
		// "srv-b" matches nothing.
		assertTrue(has(AnalyzeHistoryDAO.instance.findIncompleteBuildReport(null), h.getId()));
		assertTrue(has(AnalyzeHistoryDAO.instance.findIncompleteBuildReport("srv-a"), h.getId()));
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncompleteBuildReport("srv-b"), h.getId()));

		// updateReady takes the history out of the report queue and sets its ready flag, which
		// load then reads back as true.
		AnalyzeHistoryDAO.instance.updateReady(h.getId());
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncompleteBuildReport(null), h.getId()));
		assertTrue(AnalyzeHistoryDAO.instance.load(h.getId()).getReady());
	}

	@Test
	void recheckAndThumbnailRefreshAreClaimedAndEnded() throws Throwable {
		AnalyzeHistoryBean h = newHistory(newSite().getId());
		AnalyzeHistoryDAO.instance.updateReady(h.getId());
		// updateRecheck returns a value on the first claim and null on a second claim by the same
		// server, so a history is claimed only once.
		assertNotNull(AnalyzeHistoryDAO.instance.updateRecheck(h.getId(), "srv-a"));
		assertNull(AnalyzeHistoryDAO.instance.updateRecheck(h.getId(), "srv-a"));
		assertTrue(has(AnalyzeHistoryDAO.instance.findIncompleteRecheck("srv-a"), h.getId()));
		// updateRechecking ends the claim, so the history drops out of findIncompleteRecheck even
		// when the server filter is null.
		AnalyzeHistoryDAO.instance.updateRechecking(h.getId());
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncompleteRecheck(null), h.getId()));

		// The thumbnail refresh follows the same steps: claim, find under the claiming server,
		// then end the claim.
		assertNotNull(AnalyzeHistoryDAO.instance.updateThumbnailRefresh(h.getId(), "srv-a"));
		assertTrue(has(AnalyzeHistoryDAO.instance.findIncompleteRefreshThumbnail("srv-a"), h.getId()));
		AnalyzeHistoryDAO.instance.updateThumbnailRefreshing(h.getId());
		assertFalse(has(AnalyzeHistoryDAO.instance.findIncompleteRefreshThumbnail(null), h.getId()));
	}

	@Test
	void deletedSiteHidesItselfAndItsHistories() throws Throwable {
		AnalyzeSiteConfigBean site = newSite();
		AnalyzeHistoryBean h = newHistory(site.getId());
		// The returned container lists the one history deleted with the site.
		SiteAndHistoryContainer c = AnalyzeSiteConfigDAO.instance.updateDeleteAndHistory(site.getId());
		assertEquals(1, c.historys.length);
		assertNull(AnalyzeSiteConfigDAO.instance.loadActive(site.getId()));
		assertNull(AnalyzeHistoryDAO.instance.loadActive(h.getId()));
		assertTrue(AnalyzeHistoryDAO.instance.findBySiteId(site.getId()).isEmpty());
		// A site that is already deleted is not found again, so a second delete returns null.
		assertNull(AnalyzeSiteConfigDAO.instance.updateDeleteAndHistory(site.getId()));
	}

	@Test
	void loadOfMissingIdIsNull() throws Throwable {
		// An id that was never saved gives null rather than an exception.
		assertNull(AnalyzeHistoryDAO.instance.load(Integer.valueOf(987654321)));
	}
}
