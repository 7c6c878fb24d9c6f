/*
 * Writes a jar that holds only a manifest describing a single plug-in category, then checks that
 * RatingPluginJar refuses it with MissingResourceException.
 */
package jp.co.pelvaza.ridual.r2.rating;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.MissingResourceException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A plug-in jar whose message bundle lacks the category caption is refused.
 */
public class RatingPluginJarTest {

	@Test
	public void refusesJarWithoutCaption(@TempDir File dir) throws Exception {
		Manifest manifest = new Manifest();
		Attributes att = manifest.getMainAttributes();
		att.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Declares the category, the message bundle base name, the class prefix, the unit list and
		// the settings of the single Motion unit.
		att.putValue("RidualPluginCategory", "nocaption");
		att.putValue("ridual_message", "jp.co.pelvaza.ridual.r2.rating.nocaption");
		att.putValue("ridual_prefix", "jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_58.");
		att.putValue("RidualPluginUnits", "Motion");
		att.putValue("Motion", "IsBlink:on:3");
		File file = new File(dir, "nocaption.jar");
		// Closing the stream at once leaves a jar containing nothing but the manifest.
		new JarOutputStream(new FileOutputStream(file), manifest).close();

		// The failure must happen in the constructor itself.
		assertThrows(MissingResourceException.class, () -> new RatingPluginJar(file));
	}
}
