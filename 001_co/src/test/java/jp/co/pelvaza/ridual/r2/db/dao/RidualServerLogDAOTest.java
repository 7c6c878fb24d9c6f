/*
 * Covers RidualServerLogDAO's two ways of writing. record stores a method name plus supplements
 * built from a Throwable; debug stores its text as one supplement under the method "debug". It
 * also covers RobotsDAO saving a robot and stamping its begin and complete times. Each log test
 * reads findAll()[0] as the log it just wrote, so it expects the newest log first.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.RobotsBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.log.RidualServerLogSupplementBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server log with supplements, and robots. */
class RidualServerLogDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	@Test
	void logIsStampedAndCarriesItsSupplements() throws Throwable {
		// The message contains CRLF; the stored supplement keeps only the LF.
		RidualServerLogDAO.getInstance().record("Test.Method", new IllegalStateException("boom\r\nline2"));
		RidualServerLogBean log = RidualServerLogDAO.getInstance().findAll()[0];
		assertEquals("Test.Method", log.getMethod());
		assertNotNull(log.getTimestamp());

		// No project id is passed here, unlike project logs.
		AbstractNodable[] sup = log.loadChild(null, 0);
		// Four supplements come back, and the one at index 1 is named "Message".
		assertEquals(4, sup.length);
		RidualServerLogSupplementBean message = (RidualServerLogSupplementBean) sup[1];
		assertEquals("Message", message.getName());
		assertEquals("boom\nline2", message.getValue());
	}

	@Test
	void debugTextIsOneSupplement() throws Throwable {
		RidualServerLogDAO.getInstance().debug("hello");
		RidualServerLogBean log = RidualServerLogDAO.getInstance().findAll()[0];
		assertEquals("debug", log.getMethod());
		// findSupplementByLogId looks up the same supplements directly by log id.
		assertEquals("hello", ((RidualServerLogSupplementBean) RidualServerLogDAO.getInstance()
				.findSupplementByLogId(log.getId()).get(0)).getValue());
	}

	@Test
	void robotTimestampsAreUpdated() throws Throwable {
		RobotsBean robot = RobotsDAO.instance.save("test");
		RobotsDAO.instance.updateTimestampBegin(robot.getId());
		RobotsDAO.instance.updateTimestampComplete(robot.getId());
		// Reloaded from the database, so the stamps are checked in storage and not on the saved
		// bean.
		RobotsBean stored = (RobotsBean) RobotsDAO.instance.load(RobotsBean.class, robot.getId());
		assertEquals("test", stored.getType());
		assertNotNull(stored.getTimestampBirth());
		assertNotNull(stored.getTimestampBegin());
		assertNotNull(stored.getTimestampComplete());
	}
}
