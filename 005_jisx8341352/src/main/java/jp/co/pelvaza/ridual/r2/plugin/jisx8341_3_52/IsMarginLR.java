package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * margin (leftmargin, marginwidth)
 */
public class IsMarginLR extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsMarginLR() {
        // Margin attribute checks all pass 2 to super.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Both attribute names are passed in one call so a page holding either of them counts
        // once, not twice.
        return api.countPagesByAttributes("leftmargin", "marginwidth");
    }
}
