/*
 * Loads the rating plug-ins from the lib directory of the built war into the shared RatingInfo
 * instance. It checks the category and rating totals, then the captions, items and settings of the
 * script unit of the first category. The path is relative to the working directory, so the war
 * must already be exploded under target before the test runs.
 */
package jp.co.pelvaza.ridual.r2.rating;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The plug-in jars of the exploded war load through WEB-INF/lib/ratingentry.txt and their manifests.
 */
public class RatingPluginsIT {

	/**
	 * Class-name prefix of the first category; item names in the asserts are this prefix followed
	 * by the class name.
	 */
	private static final String PREFIX = "jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51.";

	@Test
	public void loadsPluginJarsOfTheWar() {
		RatingInfo.instance.load("target/servlet-2.0.0/WEB-INF/lib");

		// Seven categories holding 45 ratings in all.
		assertEquals(7, RatingInfo.instance.category.length);
		assertEquals(45, RatingInfo.instance.getAllRatingCount());
		RatingCategory category = RatingInfo.instance.category[0];
		assertEquals("jisx8341_3_51", category.name);
		// Captions are compared as Unicode escapes so the source stays ASCII.
		assertEquals("JIS X 8341-3 5.1\uff08\u6587\u66f8\u578b\u30fb\u8a00\u8a9e\u30fb\u4ee3\u66ff\u624b\u6bb5\uff09", category.caption);
		// Index 1 is the second unit of the category.
		RatingGroup script = category.units[1];
		assertEquals("\u30b9\u30af\u30ea\u30d7\u30c8", script.caption);
		// Items are held as full class names in manifest order.
		assertArrayEquals(new String[]{PREFIX + "IsJavascript", PREFIX + "IsNoScript"}, script.ratingitem);

		// Plug-in info is looked up by the same full class name.
		RatingPluginInfo js = RatingInfo.instance.getPluginInfo(PREFIX + "IsJavascript");
		assertEquals("script\u8981\u7d20\u306etype\u5c5e\u6027\u304ctext/javascript\u3067\u3042\u308b", js.caption);
		assertTrue(js.exists);
		// Method, execution and weight are checked for a neutral item with recommended execution
		// "off" and weight "0".
		assertEquals(RatingPlugin.METHOD_NEUTRAL, js.method);
		assertEquals("off", js.recommendedExecution);
		assertEquals("0", js.recommendedWeight);
		RatingPluginInfo noscript = RatingInfo.instance.getPluginInfo(PREFIX + "IsNoScript");
		assertEquals("script\u8981\u7d20\u304c\u3042\u308a\u3001noscript\u8981\u7d20\u304c\u306a\u3044", noscript.caption);
		// The second item is negative, with recommended execution "on" and weight "3".
		assertEquals(RatingPlugin.METHOD_NEGATIVE, noscript.method);
		assertEquals("on", noscript.recommendedExecution);
		assertEquals("3", noscript.recommendedWeight);
	}
}
