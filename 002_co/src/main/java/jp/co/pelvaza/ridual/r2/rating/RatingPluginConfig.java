/*
 * Parses one plugin entry from a manifest unit, either a bare class name or class:switch:weight.
 * The result is a prefixed class name, a normalized switch and weight, and a caption looked up in
 * the jar's message bundle. Any parse or lookup failure surfaces as a
 * RatingPluginJarManifestPluginConfigException carrying the raw entry. buildRatingPluginInfo then
 * tries to instantiate the class to learn whether it exists and which method constant it reports.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.ResourceBundle;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * <pre>
 * リソースバンドルの１エントリ + スイッチ、ウエイト設定をあらわします。
 * 設定としては、
 *
 * クラス名:(on/off):ウエイト
 *
 * の３つを表現します。
 * </pre>
 */
class RatingPluginConfig {

    public final String classpath;

    private static final String ON = "on";

    private static final String OFF = "off";

    public final String sw;

    public final String wt;

    public final String caption;

    /**
     * 設定文字列を解析してインスタンスを生成します。
     * @param config このインスタンスが担当するリソースバンドルのコンフィグ設定
     * @param prefix プロパティファイルに書かれた接頭辞です。
     * @param messages 評価項目の表示名称を格納しているResourceBundleインスタンス
     * @exception RatingPluginJarManifestPluginConfigException
     */
    public RatingPluginConfig(String config, String prefix, ResourceBundle messages) throws RatingPluginJarManifestPluginConfigException {

        try {
            // 設定文字を分割する。
            String[] strs = Patterns.COLON_PATTERN.split(config);
            // Only one or three parts are accepted: "Foo" leaves switch and weight null, and
            // "Foo:ON:3" gives "on" and "3", while "Foo:on" or "Foo:on:6" is rejected.
            switch (strs.length) {
                case 1:
                    // クラスのみ
                    this.sw = null;
                    this.wt = null;
                    break;
                case 3:
                    // バンドルの設定 on/off 0
                    String s = strs[1];
                    if (s.equalsIgnoreCase(ON)) {
                        this.sw = ON; // 常にonに変換
                    } else if (s.equalsIgnoreCase(OFF)) {
                        this.sw = OFF; // 常にoffに変換
                    } else {
                        throw new RatingPluginJarManifestPluginConfigException(config);
                    }
                    int num = Integer.parseInt(strs[2]);
                    // Weight must lie in 0 to 5 inclusive; a non-numeric value fails in parseInt
                    // instead.
                    if (num < 0 || 5 < num) {
                        throw new RatingPluginJarManifestPluginConfigException(config);
                    }
                    this.wt = Integer.toString(num);
                    break;
                default:
                    throw new RatingPluginJarManifestPluginConfigException(config);
            }
            // クラス分
            String classname = strs[0];
            this.classpath = new StringBuffer(String.valueOf(prefix)).append(classname).toString();
            this.caption = messages.getString(classname);
        } catch (Exception e) {
            // Every Exception from the block, including the config exceptions thrown there, is
            // wrapped again, so the cause can itself be a config exception.
            throw new RatingPluginJarManifestPluginConfigException(config, e);
        }
    }

    /**
     * this.classpathに応じたRatingPluginInfoインスタンスを生成して返します。
     * @return RatingPluginInfoインスタンス
     */
    public RatingPluginInfo buildRatingPluginInfo() {
        boolean exec;
        int method;
        try {
            // A new plugin instance is created only to read its method; any Exception (missing
            // class, failing constructor, wrong type) marks it absent with method 0,
            // METHOD_NEUTRAL.
            RatingPlugin plugin = (RatingPlugin) Class.forName(this.classpath).newInstance();
            exec = true;
            method = plugin.getMethod();
        } catch (Exception e) {
            exec = false;
            method = 0;
        }

        return new RatingPluginInfo(this.caption, exec, method, this.sw, this.wt);
    }

}
