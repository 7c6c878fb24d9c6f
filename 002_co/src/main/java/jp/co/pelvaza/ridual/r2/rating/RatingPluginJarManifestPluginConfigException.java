/*
 * Signals a malformed plugin entry, holding the raw entry string and, from the two-argument
 * constructor, the underlying cause.
 */
package jp.co.pelvaza.ridual.r2.rating;

class RatingPluginJarManifestPluginConfigException extends Exception {
    public final String config;

    public RatingPluginJarManifestPluginConfigException(String config, Exception e) {
        super(e);
        this.config = config;
    }

    public RatingPluginJarManifestPluginConfigException(String config) {
        this.config = config;
    }
}
