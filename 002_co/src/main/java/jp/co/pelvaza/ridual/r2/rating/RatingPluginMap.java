/*
 * Registry from prefixed plugin class name to its RatingPluginInfo, filled jar by jar through
 * entry.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

class RatingPluginMap {

    private final HashMap map = new HashMap();

    public RatingPluginMap() {

    }

    public void entry(RatingPluginJar jar) throws RatingPluginJarManifestPluginConfigDuplicationException {
        final int len = jar.units.length;
        for (int i = 0; i < len; i++) {
            this.entry(jar.units[i]);
        }
    }

    private void entry(RatingPluginUnit unit) throws RatingPluginJarManifestPluginConfigDuplicationException {
        final int len = unit.pluginsconfigs.length;
        for (int i = 0; i < len; i++) {
            RatingPluginConfig cfg = unit.pluginsconfigs[i];
            // A name already seen in any unit or jar throws; entries added before the duplicate
            // stay in the map.
            if (this.map.containsKey(cfg.classpath)) {
                throw new RatingPluginJarManifestPluginConfigDuplicationException(cfg.classpath);
            }
            // The info is built now, so each plugin class is instantiated once, at registration.
            this.map.put(cfg.classpath, cfg.buildRatingPluginInfo());
        }
    }

     public RatingPluginInfo get(String classpath) {
         return (RatingPluginInfo)this.map.get(classpath);
     }

     public int size() {
         return this.map.size();
     }

}
