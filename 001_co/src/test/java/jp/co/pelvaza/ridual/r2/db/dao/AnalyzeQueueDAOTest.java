/*
 * Checks that AnalyzeQueueDAO keeps one database table per analyze history. Entries are added to
 * that table and handed out by dequeue, and they move from analysing to complete. Dropping the
 * history schema removes the table.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The analyze queue lives in a table of its own per history. */
class AnalyzeQueueDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Asks the JDBC metadata of a root connection whether a table with this exact name exists. The
	 * connection is closed in finally even if the lookup throws.
	 */
	static boolean tableExists(String name) throws Exception {
		Connection c = TestDB.rootConnection();
		try {
			ResultSet rs = c.getMetaData().getTables(c.getCatalog(), null, name, new String[] { "TABLE" });
			return rs.next();
		} finally {
			c.close();
		}
	}

	@Test
	void enqueueDequeueAndCountInTheHistorysOwnTable() throws Throwable {
		Integer hid = AnalyzeHistoryDAOTest.newHistory(AnalyzeHistoryDAOTest.newSite().getId()).getId();
		AnalyzeQueueDAO queue = new AnalyzeQueueDAO();
		assertTrue(Arrays.asList(queue.getHistoryIdArray()).contains(hid));

		// Adds entries 1 and 2 to the history's queue. The call with entry 3 returns false, and
		// the count shows that only two entries were added.
		queue.entry(hid, Integer.valueOf(1), Integer.valueOf(10), 1);
		assertTrue(queue.enqueue(hid, Integer.valueOf(2), Integer.valueOf(20), 0, 3));
		assertFalse(queue.enqueue(hid, Integer.valueOf(3), Integer.valueOf(30), 1, 2));
		assertEquals(2, queue.countAll(hid));
		// The table name is "analyze_queue_" followed by the history id as eight hex digits. For
		// example, id 26 gives analyze_queue_0000001a.
		String table = String.format("analyze_queue_%08x", hid);
		assertTrue(tableExists(table));

		// Other histories in the map may come first; each is handed out in turn.
		AnalyzeTarget target = null;
		// The loop gives up after 100 tries. A throw from dequeue resets target to null so that
		// the next turn tries again.
		for (int i = 0; i < 100 && (target == null || !hid.equals(target.getHistoryId())); i++) {
			try {
				target = queue.dequeue();
			} catch (Throwable t) {
				target = null;
			}
		}
		assertNotNull(target);
		// Entry 1 was added before entry 2, and it is the one dequeued first.
		assertEquals(Integer.valueOf(1), target.getContentsID());
		assertEquals(1, queue.countAnalyzing(hid));
		assertEquals(1, queue.findAnalyzing(hid, null).length);
		assertEquals(0, queue.findAnalyzing(hid, "other").length);

		// markingAnalyzed moves the entry from the analysing count to the complete count.
		queue.markingAnalyzed(target);
		assertEquals(1, queue.countComplete(hid));
		assertEquals(0, queue.countAnalyzing(hid));

		DefaultHistoryDAO.dropHistorySchema(hid);
		assertFalse(tableExists(table));
	}
}
