package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The start page lists the preset profile, shows the demo licence and carries the analysis form. */
public class AnalyzeStartupServletIT {

	@Test
	public void listsPresetProfileAndDemoLicence() throws Exception {
		// No licence file is present, so the start page reports mode 0 with the demo limits: depth
		// 3, 500 files, 4 robots.
		String xml = TestServer.get("index.html?f=1");
		assertTrue(xml.contains("<NAME>JIS X 8341-3 \u5168\u9805\u76ee</NAME>"), xml);
		assertTrue(xml.contains("<RIDUAL_LICENSE><MODE>0</MODE><DEPTH>3</DEPTH><FILES>500</FILES><ROBOTS>4</ROBOTS>"), xml);
		// An empty path is the start page; mes is shown on it as a message.
		String html = TestServer.get("?mes=Hello");
		assertTrue(html.contains("<form method=\"post\" action=\"analyze\">"), html);
		assertTrue(html.contains("Demo version: no licence file."), html);
		assertTrue(html.contains("Hello"), html);
	}
}
