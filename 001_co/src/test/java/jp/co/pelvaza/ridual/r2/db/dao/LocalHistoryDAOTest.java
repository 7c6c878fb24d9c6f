/*
 * Checks how LocalHistoryDAO links a local history to an analyze history. A new local history
 * starts detached. It can be tied to the site's latest history or set to a given history id.
 * Deleting the analyze history clears that link, and deleting the local history hides it.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Local histories: detached until tied to the latest analyze history, untied when it is deleted. */
class LocalHistoryDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Saves a local history for the site with no history id, which leaves it in the detached list.
	 */
	private static LocalHistoryBean newLocal(Integer siteId) throws Throwable {
		LocalHistoryBean l = new LocalHistoryBean();
		l.setSiteId(siteId);
		l.setTimestamp(new Date());
		LocalHistoryDAO.instance.save(l);
		return l;
	}

	@Test
	void tiedToLatestHistoryThenUntiedByHistoryDelete() throws Throwable {
		Integer siteId = AnalyzeHistoryDAOTest.newSite().getId();
		AnalyzeHistoryDAOTest.newHistory(siteId);
		AnalyzeHistoryBean latest = AnalyzeHistoryDAOTest.newHistory(siteId);
		LocalHistoryBean l = newLocal(siteId);
		assertEquals(1, LocalHistoryDAO.instance.findDetachedBySiteId(siteId).size());

		// Of the site's two histories, the local history is tied to the later one and marked
		// ready. It then leaves the detached list.
		LocalHistoryDAO.instance.setReadyAndHistoryIdBySiteId(l.getId(), siteId);
		LocalHistoryBean[] byHistory = LocalHistoryDAO.instance.findByHistoryId(latest.getId());
		assertEquals(1, byHistory.length);
		assertTrue(byHistory[0].getReady());
		assertTrue(LocalHistoryDAO.instance.findDetachedBySiteId(siteId).isEmpty());

		// Deleting the analyze history clears the history id on the local history tied to it.
		AnalyzeHistoryDAO.instance.updateDeleteAndLocalHistory(latest.getId());
		assertNull(LocalHistoryDAO.instance.load(l.getId()).getHistoryId());
	}

	@Test
	void historyIdIsSetAndDeleteHidesIt() throws Throwable {
		Integer siteId = AnalyzeHistoryDAOTest.newSite().getId();
		AnalyzeHistoryBean h = AnalyzeHistoryDAOTest.newHistory(siteId);
		LocalHistoryBean l = newLocal(siteId);
		// Sets the history id directly, as opposed to choosing the latest history of the site.
		LocalHistoryDAO.instance.updateHistoryId(l.getId(), h.getId());
		assertEquals(h.getId(), LocalHistoryDAO.instance.loadActive(l.getId()).getHistoryId());
		assertEquals(1, LocalHistoryDAO.instance.findBySiteId(siteId).length);

		// updateDelete hides the row from both loadActive and findBySiteId.
		LocalHistoryDAO.instance.updateDelete(l.getId());
		assertNull(LocalHistoryDAO.instance.loadActive(l.getId()));
		assertEquals(0, LocalHistoryDAO.instance.findBySiteId(siteId).length);
	}
}
