package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * title 要素
 */
public class IsTitle extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsTitle() {
        // Title presence takes the super value 1, like the plain element checks.
        super(METHOD_POSITIVE);
    }

    /**
     * 空でない特定のタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // An empty title tag does not count, unlike the plain tag checks that only need the tag to
        // exist.
        return api.countPagesHasNoEmptyTag("title");
    }
}
