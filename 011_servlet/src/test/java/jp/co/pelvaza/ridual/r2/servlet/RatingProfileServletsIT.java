/*
 * Posts a new profile named Mine through profilesave with two plugin classes, finds its id in the
 * profiles XML and in the start page's select list, then reads each item's id from the edit screen
 * XML. A second save that sends those ids back changes both weights and which class is executed. A
 * third save with weight 6 must redirect with a message and leave the stored values as they were.
 * Deleting the profile then takes it off both lists.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** A profile is saved, listed, edited and deleted through the servlets; a weight above 5 comes back as a message. */
public class RatingProfileServletsIT {

	/**
	 * Package prefix of the plugin classes that the rclass and rexec form values name.
	 */
	private static final String P = "jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51.";

	/** The XML of one item in the edit screen: its class, weight, execution and id. */
	private static final String ITEM = "<CLASS>" + P + "%s</CLASS><RECOMMENDACTIVE>\\w+</RECOMMENDACTIVE><RECOMMENDWEIGHT>\\d</RECOMMENDWEIGHT>"
			+ "<WEIGHT>%d</WEIGHT><EXECUTION>%b</EXECUTION><ID>(\\d+)</ID>";

	/**
	 * Fills ITEM with one class, weight and execution flag, asserts that the XML matches and
	 * returns the matcher, so group(1) is the item id; e.g. item(xml, "IsDocumentType", 4, true)
	 * needs WEIGHT 4 and EXECUTION true.
	 */
	private static Matcher item(String xml, String clazz, int weight, boolean exec) {
		Matcher m = Pattern.compile(String.format(ITEM, clazz, weight, exec)).matcher(xml);
		assertTrue(m.find(), xml);
		return m;
	}

	@Test
	public void savesEditsAndDeletesAProfile() throws Exception {
		// rclass and rwt pair up by position; rexec names the classes to execute, so
		// IsDocumentType is executed and IsHtmlLang is not.
		assertTrue(TestServer.post("profilesave", "proname=Mine&rclass=" + P + "IsDocumentType&rwt=4&rclass=" + P
				+ "IsHtmlLang&rwt=2&rexec=" + P + "IsDocumentType").endsWith("/index.html"));
		Matcher listed = Pattern.compile("<ID>(\\d+)</ID><NAME>Mine</NAME>").matcher(TestServer.get("profiles?f=1"));
		assertTrue(listed.find());
		String pro = listed.group(1);
		assertTrue(TestServer.get("index.html").contains("<option value=\"" + pro + "\">Mine</option>"));

		String xml = TestServer.get("profileedit?f=1&pro=" + pro);
		String doc = item(xml, "IsDocumentType", 4, true).group(1);
		String lang = item(xml, "IsHtmlLang", 2, false).group(1);
		// rid ties each class to its stored item so the save updates it; naming only IsHtmlLang in
		// rexec swaps the execution flags.
		TestServer.post("profilesave", "pro=" + pro + "&rclass=" + P + "IsDocumentType&rid=" + doc + "&rwt=1&rclass=" + P
				+ "IsHtmlLang&rid=" + lang + "&rwt=5&rexec=" + P + "IsHtmlLang");
		xml = TestServer.get("profileedit?f=1&pro=" + pro);
		item(xml, "IsDocumentType", 1, false);
		item(xml, "IsHtmlLang", 5, true);

		// Weight 6 is refused: the redirect to index.html carries a mes parameter, and the check
		// after it shows weight 1 was kept.
		String back = TestServer.post("profilesave", "pro=" + pro + "&rclass=" + P + "IsDocumentType&rid=" + doc + "&rwt=6");
		assertTrue(back.contains("/index.html?mes="), back);
		item(TestServer.get("profileedit?f=1&pro=" + pro), "IsDocumentType", 1, false);

		TestServer.post("profiledelete", "pro=" + pro);
		assertFalse(TestServer.get("profiles?f=1").contains("<NAME>Mine</NAME>"));
		assertFalse(TestServer.get("index.html?f=1").contains("<NAME>Mine</NAME>"));
	}
}
