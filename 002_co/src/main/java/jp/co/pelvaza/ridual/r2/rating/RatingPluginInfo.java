/*
 * Immutable options for one plugin: its caption, an exists flag, its method constant, and
 * recommended switch and weight strings that RatingPluginConfig leaves null for a bare class
 * entry.
 */
package jp.co.pelvaza.ridual.r2.rating;

/**
 * このクラスは、RatingPlugin実行のオプション情報を保持します。
 */
public class RatingPluginInfo {

    public final String caption;
    public final boolean exists;
    public final int method;

    public final String recommendedExecution;
    public final String recommendedWeight;

    public RatingPluginInfo(String caption, boolean exists, int method, String recommendedExecution, String recommendedWeight) {
        this.caption = caption;
        this.exists  = exists;
        this.method  = method;

        this.recommendedExecution = recommendedExecution;
        this.recommendedWeight = recommendedWeight;
    }

}
