/*
 * Reads a plugin jar's manifest main attributes into a category, a message bundle, its caption, an
 * optional class-name prefix and a list of units. The units attribute names further attributes,
 * each holding space-separated plugin entries that RatingPluginUnit parses. Category and message
 * bundle name are required, while the prefix and unit lists may be missing.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

class RatingPluginJar {
    public static final String MANIFEST_KEY_CATEGORY = "RidualPluginCategory";

    public static final String MANIFEST_KEY_UNITS    = "RidualPluginUnits";

    public static final String MANIFEST_KEY_PREFIX      = "ridual_prefix";

    private static final String MANIFEST_KEY_MESSAGE_FILE = "ridual_message";

    public static final String MESSAGE_KEY_CAPTION = "caption";

    public final String category;

    public final ResourceBundle messages;

    public final String caption;

    public final String prefix;

    public final RatingPluginUnit[] units;

    public RatingPluginJar(File file) throws
        IOException,
        RatingPluginJarNoManifestException,
        RatingPluginJarManifestNoKeyException,
        RatingPluginJarManifestPluginConfigException
    {
        // The jar is closed in the finally block whether parsing succeeds or throws.
        JarFile jar = new JarFile(file);
        try {
            Manifest manifest = jar.getManifest();
            if (manifest == null) {
                throw new RatingPluginJarNoManifestException(file);
            }
            Attributes att = manifest.getMainAttributes();
            this.category = getAttribute(file, att, MANIFEST_KEY_CATEGORY);
            // The bundle name comes from the manifest but is resolved by ResourceBundle.getBundle,
            // not through this JarFile; a missing bundle or caption key throws the unchecked
            // MissingResourceException.
            this.messages = ResourceBundle.getBundle(getAttribute(file, att,MANIFEST_KEY_MESSAGE_FILE));
            this.caption  = this.messages.getString(MESSAGE_KEY_CAPTION);
            this.prefix   = att.getValue(MANIFEST_KEY_PREFIX);

            final String[] unitnames = split(att.getValue(MANIFEST_KEY_UNITS));
            final int len = unitnames.length;
            this.units = new RatingPluginUnit[len];
            for (int i = 0; i < len; i++) {
                final String name = unitnames[i];
                // A unit name with no matching attribute yields a unit with no plugin entries.
                this.units[i] = new RatingPluginUnit(name, split(att.getValue(name)), this.prefix, this.messages);
            }
        } finally {
            jar.close();
        }
    }

    private String getAttribute(File file, Attributes att, String key) throws RatingPluginJarManifestNoKeyException {
        String val = att.getValue(key);
        if (val == null) {
            throw new RatingPluginJarManifestNoKeyException(file, key);
        }
        return val;
    }

    private String[] split(String str) {
        if (str == null) {
            return new String[0];
        }
        str = str.trim();
        // Null or blank input gives an empty array, so a missing attribute is never passed to the
        // pattern.
        return str.length() <= 0? new String[0]: Patterns.SP_PATTERN.split(str);
    }

}
