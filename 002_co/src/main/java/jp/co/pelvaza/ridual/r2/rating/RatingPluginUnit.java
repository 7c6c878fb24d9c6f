/*
 * Groups the plugin entries listed under one manifest unit name, with a caption from the jar's
 * message bundle. Each entry string becomes a RatingPluginConfig, and the parallel array of their
 * prefixed class names feeds buildGroup. The first malformed entry aborts construction.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.ResourceBundle;

class RatingPluginUnit {
    public final String name;

    public final String caption;

    public final RatingPluginConfig[] pluginsconfigs;

    public final String[] pluginsconfigsStr;

    public RatingPluginUnit(String name, String[] pluginsconfigs, String prefix, ResourceBundle messages) throws RatingPluginJarManifestPluginConfigException {
        this.name    = name;
        this.caption = messages.getString(name);

        final int len = pluginsconfigs.length;
        this.pluginsconfigs = new RatingPluginConfig[len];
        this.pluginsconfigsStr = new String[len];
        for (int i = 0; i < len; i++) {
            RatingPluginConfig cfg = new RatingPluginConfig(pluginsconfigs[i], prefix, messages);
            this.pluginsconfigs[i] = cfg;
            this.pluginsconfigsStr[i] = cfg.classpath;
        }
    }


    public RatingGroup buildGroup() {
        return new RatingGroup(this.caption, this.pluginsconfigsStr);
    }

}
