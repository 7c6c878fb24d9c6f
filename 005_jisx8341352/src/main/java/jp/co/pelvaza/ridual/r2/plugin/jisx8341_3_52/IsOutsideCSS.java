package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * 外部CSS
 */
public class IsOutsideCSS extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsOutsideCSS() {
        // External style check passes 1 to super, like the plain element checks.
        super(METHOD_POSITIVE);
    }

    /**
     * 特定のノードフラグを持つページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Relies on the node flag "include.style" being set on pages with externally included
        // styles.
        return api.countPagesByNodeFlag("include.style");
    }
}
