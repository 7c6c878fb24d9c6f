/*
 * Writes a three-byte rlm file into the war's WEB-INF/lib, reloads through admin/reload, and
 * checks that the start page XML reports mode 1 with the same depth, file and robot limits plus
 * the invalid-licence message. The finally block deletes the file and reloads again so that later
 * tests see the demo state, which mode 0 and the demo message confirm.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** A reload finds an rlm file invalid (the stand-in refuses every one) and keeps the demo limits; without one, demo. */
public class ReloadRestrictServletIT {

	/**
	 * Depth 3, 500 files and 4 robots, expected in both mode 0 and mode 1.
	 */
	private static final String LIMITS = "<DEPTH>3</DEPTH><FILES>500</FILES><ROBOTS>4</ROBOTS>";

	/**
	 * admin/reload takes the admin name and mail; returns the Location of its redirect.
	 */
	private static String reload() throws Exception {
		return TestServer.post("admin/reload", "admin=Admin&adminmail=a@example.com");
	}

	@Test
	public void invalidLicenceFileKeepsDemoLimits() throws Exception {
		File rlm = new File(TestServer.STATIC_DIR, "WEB-INF/lib/rlm");
		try {
			Files.write(rlm.toPath(), new byte[] { 1, 2, 3 });
			assertTrue(reload().endsWith("/index.html"));
			String xml = TestServer.get("index.html?f=1");
			assertTrue(xml.contains("<RIDUAL_LICENSE><MODE>1</MODE>" + LIMITS), xml);
			assertTrue(xml.contains("Licence file is invalid"), xml);
		} finally {
			rlm.delete();
			reload();
		}
		String xml = TestServer.get("index.html?f=1");
		assertTrue(xml.contains("<RIDUAL_LICENSE><MODE>0</MODE>" + LIMITS), xml);
		assertTrue(xml.contains("Demo version: no licence file."), xml);
	}
}
