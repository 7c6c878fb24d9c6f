/*
 * Signals that a plugin jar has no manifest, keeping the jar file.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.io.File;

class RatingPluginJarNoManifestException extends Exception {
    public final File file;

    public RatingPluginJarNoManifestException(File file) {
        this.file = file;
    }
}
