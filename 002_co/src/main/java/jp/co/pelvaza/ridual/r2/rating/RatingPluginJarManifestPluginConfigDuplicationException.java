/*
 * Signals a plugin class name registered twice in RatingPluginMap, holding that prefixed name.
 */
package jp.co.pelvaza.ridual.r2.rating;

class RatingPluginJarManifestPluginConfigDuplicationException extends Exception {
    public final String clazz;

    public RatingPluginJarManifestPluginConfigDuplicationException(String clazz) {
        this.clazz = clazz;
    }
}
