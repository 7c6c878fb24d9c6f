/*
 * Signals that a required manifest attribute is absent, keeping the jar file and the missing key.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.io.File;

class RatingPluginJarManifestNoKeyException extends Exception {
    public final File file;
    public final String key;

    public RatingPluginJarManifestNoKeyException(File file, String key) {
        this.file = file;
        this.key = key;
    }
}
