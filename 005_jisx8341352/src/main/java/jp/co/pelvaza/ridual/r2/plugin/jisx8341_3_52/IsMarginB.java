package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * margin (bottom)
 */
public class IsMarginB extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsMarginB() {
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
        // Matches the bottommargin attribute on any tag; each page is counted once.
        return api.countPagesByAttribute("bottommargin");
    }
}
