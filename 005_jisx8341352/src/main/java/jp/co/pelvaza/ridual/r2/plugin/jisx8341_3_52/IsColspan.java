package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * colspan 属性
 */
public class IsColspan extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsColspan() {
        // The super value of 2 matches the other attribute-based plugins such as IsRowspan.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Any element carrying colspan counts, since no tag name is given; each page counts once.
        return api.countPagesByAttribute("colspan");
    }
}
