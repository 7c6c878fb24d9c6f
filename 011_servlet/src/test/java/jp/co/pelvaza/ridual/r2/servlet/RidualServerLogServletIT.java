package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A refused parameter is written to the server log, which the log screen lists. */
public class RidualServerLogServletIT {

	@Test
	public void listsLoggedEntries() throws Exception {
		// 7 is not an allowed value for f, so the site list refuses it and logs the error; its
		// redirect is ignored.
		TestServer.post("sitelist", "f=7");
		String xml = TestServer.get("admin/log?f=1");
		assertTrue(xml.contains("<CODE>Servlet.Error.Parameter.FixedValue</CODE><METHOD>Servlet.AnalyzeSiteView</METHOD>"), xml);
		assertTrue(TestServer.get("admin/log").contains("Parameter f has a value not allowed: 7"));
	}
}
