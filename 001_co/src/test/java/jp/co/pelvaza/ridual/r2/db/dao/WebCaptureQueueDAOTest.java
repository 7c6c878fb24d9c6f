/*
 * Enqueues two capture targets under a history id taken from the clock, drains the whole queue,
 * and keeps only this test's targets. It then checks removal by target, by image id and by history
 * id. Other rows may sit in the shared table, so both the drain loop and the root-connection row
 * count filter by history id. Taking a target does not delete its row: after the drain both rows
 * still exist until remove is called.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jp.co.pelvaza.ridual.r2.db.bean.common.queue.WebCaptureTargetBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The web capture queue hands out each waiting target once. */
class WebCaptureQueueDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Counts every row for the history, whatever its status.
	 */
	private static int rows(Integer historyId) throws Exception {
		Connection c = TestDB.rootConnection();
		try {
			PreparedStatement ps = c.prepareStatement("select count(*) from web_capture_queue where ix_history_id = ?");
			ps.setInt(1, historyId.intValue());
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			c.close();
		}
	}

	@Test
	void targetsAreTakenOnceThenRemoved() throws Throwable {
		// The 30-bit mask keeps the id positive.
		Integer hid = Integer.valueOf((int) (System.nanoTime() & 0x3fffffff));
		WebCaptureQueueDAO.instance.enqueue(Integer.valueOf(7), hid, Integer.valueOf(1), "http://127.0.0.1/1.html");
		WebCaptureQueueDAO.instance.enqueue(Integer.valueOf(7), hid, Integer.valueOf(2), "http://127.0.0.1/2.html");

		WebCaptureTargetBean first = null;
		WebCaptureTargetBean second = null;
		// Dequeues until null, which also takes other tests' waiting targets.
		for (WebCaptureTargetBean t; (t = WebCaptureQueueDAO.instance.dequeue()) != null;) {
			if (hid.equals(t.getHistoryId())) {
				// Fills first, then second; the checks below expect dequeue order to follow
				// enqueue order.
				if (first == null) first = t; else second = t;
			}
		}
		assertEquals("http://127.0.0.1/1.html", first.getUrl());
		assertEquals(Integer.valueOf(2), second.getImageId());
		// A taken target carries status 1.
		assertEquals(1, first.getStatus());
		// Once taken, targets are not handed out again.
		assertNull(WebCaptureQueueDAO.instance.dequeue());

		// Deletes only that target's row, leaving one.
		WebCaptureQueueDAO.instance.remove(first);
		assertEquals(1, rows(hid));
		WebCaptureQueueDAO.instance.deleteByImageId(Integer.valueOf(2));
		assertEquals(0, rows(hid));
		// A third target is added, to show deleteByHistoryId removes every row of the history.
		WebCaptureQueueDAO.instance.enqueue(Integer.valueOf(7), hid, Integer.valueOf(3), "http://127.0.0.1/3.html");
		WebCaptureQueueDAO.instance.deleteByHistoryId(hid);
		assertEquals(0, rows(hid));
	}
}
