package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * basefont 要素の style 属性
 */
public class IsStylebasefont extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsStylebasefont() {
        // Attribute-on-tag check, so it takes the super value 2 like IsStylefont.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を持つタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Only style attributes on basefont tags count; style on other tags is handled by separate
        // plugins or not at all.
        return api.countPagesByTagHasChildNode("basefont", HtmlNodes.TYPE_ATTRIBUTE_INTEGER, "style");
    }
}
