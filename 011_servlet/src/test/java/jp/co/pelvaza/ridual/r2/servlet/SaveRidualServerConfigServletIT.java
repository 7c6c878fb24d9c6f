/*
 * Posts the setup form to admin/save twice. The first post has a valid port: it must redirect to
 * index.html, write the name to the settings file, and leave the start page able to list rating
 * profiles after the reconnect. The second has port "abc": it must redirect back to setup with a
 * message that the page shows, and leave GoodName in the file.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.Test;

/** Saving the setup page writes the settings and reconnects; a port that is no number comes back as a message. */
public class SaveRidualServerConfigServletIT {

	/**
	 * Form fields for the test database connection, with cport last so each call appends the port
	 * value.
	 */
	private static final String DB = "&staticdir=" + TestServer.STATIC_DIR + "&cdbms=MariaDB&chost=" + TestDB.HOST
			+ "&cdbname=" + TestDB.DBNAME + "&cuser=" + TestDB.USER + "&cpass=" + TestDB.PASSWORD + "&cport=";

	/**
	 * Reads the settings file from .ridual under TestDB.HOME.
	 */
	private static String settings() throws Exception {
		return Files.readString(new File(TestDB.HOME, ".ridual/RidualServerConfig.properties").toPath());
	}

	@Test
	public void savesGoodValuesAndRefusesABadPort() throws Exception {
		assertTrue(TestServer.post("admin/save", "rsname=GoodName" + DB + TestDB.PORT).endsWith("/index.html"));
		assertTrue(settings().contains("ridual.server.name=GoodName"));
		assertTrue(TestServer.get("index.html?f=1").contains("<RATING_PROFILE>"));

		String back = TestServer.post("admin/save", "rsname=BadName" + DB + "abc");
		assertTrue(back.contains("/admin/setup?mes="), back);
		assertTrue(TestServer.get(back.substring(back.indexOf("admin/"))).contains("<p class=\"mes\">"));
		assertTrue(settings().contains("ridual.server.name=GoodName"));
	}
}
