package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * font 要素の color 属性
 */
public class IsFontColor extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsFontColor() {
        // Attribute-on-tag check, so it takes the super value 2 like the body attribute plugins.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を持つタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Only color on font tags counts; color on other tags is not matched here.
        return api.countPagesByTagHasChildNode("font", HtmlNodes.TYPE_ATTRIBUTE_INTEGER, "color");
    }
}
