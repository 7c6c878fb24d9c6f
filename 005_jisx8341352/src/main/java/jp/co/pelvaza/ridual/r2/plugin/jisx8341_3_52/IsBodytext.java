package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * body 要素の text 属性
 */
public class IsBodytext extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsBodytext() {
        // Same super value of 2 as the other body attribute plugins in this package.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を持つタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // The "text" string names the body attribute matched as an attribute node, not the
        // element's text content.
        return api.countPagesByTagHasChildNode("body", HtmlNodes.TYPE_ATTRIBUTE_INTEGER, "text");
    }
}
