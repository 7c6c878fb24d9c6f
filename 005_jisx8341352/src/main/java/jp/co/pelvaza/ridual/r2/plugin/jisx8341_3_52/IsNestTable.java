package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * table 要素のネスト
 */
public class IsNestTable extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsNestTable() {
        // Nesting check passes 2 to super, like the attribute plugins.
        super(METHOD_NEGATIVE);
    }

    /**
     * table のネスト (深さ 3) を含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // The argument 3 is the nesting depth passed to the API, as stated in the method comment.
        return api.countPageTableNest(3);
    }
}
