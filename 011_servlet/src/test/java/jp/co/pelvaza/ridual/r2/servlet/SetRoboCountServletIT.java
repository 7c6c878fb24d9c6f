/*
 * Posts robot count 2, then 9, reading the setup XML after each; 9 is above the demo licence's
 * cap, so the stored count is 4.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The robot count changes; the demo licence caps it at 4. */
public class SetRoboCountServletIT {

	/**
	 * True when the setup XML shows exactly c robots.
	 */
	private static boolean count(int c) throws Exception {
		return TestServer.get("admin/setup?f=1").contains("<ANALYZE_ROBO_COUNT>" + c + "</ANALYZE_ROBO_COUNT>");
	}

	@Test
	public void setsTheCountWithinTheLicence() throws Exception {
		TestServer.post("admin/robocount", "c=2");
		assertTrue(count(2));
		TestServer.post("admin/robocount", "c=9");
		assertTrue(count(4));
	}
}
