/*
 * Records one project-level, one history-level and one variation-level log under a fixed project
 * id, then checks what each finder and the counter return. It also checks that the history log got
 * a timestamp and that its exception became supplements. TestDB.setUp must run before any DAO
 * call, so that the settings point at the per-JVM test database.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.log.ProjectLogSupplementBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Project logs of the three kinds are found again, stamped, and carry the supplements of their Throwable. */
class ProjectLogDAOTest {
	/**
	 * Project id passed to every call; because it is fixed, the counts below expect no other
	 * writer under it in the same database.
	 */
	static final Integer P = Integer.valueOf(0x50505);
	/**
	 * History id; the variation log below is recorded under it too.
	 */
	static final Integer H = Integer.valueOf(51);
	static final Integer V = Integer.valueOf(52);

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	@Test
	void logsRoundTripWithSupplements() throws Throwable {
		ProjectLogDAO dao = ProjectLogDAO.instance;
		// Project-level log with no history, variation or throwable.
		dao.recordIssueProject(P, "analyzeroboController", "AnalyzeRoboController.entryAnalyze", null, null);
		// The exception's message and class name are what the supplement checks below look for.
		dao.recordIssueHistory(P, "analyze", "AnalyzeRobo.analyze", H, null, new IllegalStateException("boom"));
		// Passes the history id as well, so this log also counts in the history queries.
		dao.recordIssueVariation(P, "analyze.html", "AnalyzeRobo.HTML", H, Integer.valueOf(1), V, null, null);

		assertEquals(1, dao.findIssueProject(P).size());
		assertEquals(1, dao.findIssueVariation(P, V).size());
		assertEquals(1, dao.findByVariationId(P, V).size());
		// Two, because the history log and the variation log are both recorded under the same
		// history id.
		assertEquals(2, dao.findByHistoryId(P, H).size());
		assertEquals(2, dao.countByHistoryId(P, H));

		// The first history-kind entry must be the log recorded with the exception, since its
		// supplements are read next.
		ProjectLogBean log = (ProjectLogBean) dao.findIssueHistory(P, H).get(0);
		assertNotNull(log.getTimestamp());
		// Four supplements come back, with the message at index 1 and the exception's class name
		// at index 2.
		AbstractNodable[] sups = log.loadChild(P, 9);
		assertEquals(4, sups.length);
		assertEquals("boom", ((ProjectLogSupplementBean) sups[1]).getValue());
		assertEquals(IllegalStateException.class.getName(), ((ProjectLogSupplementBean) sups[2]).getValue());
	}
}
