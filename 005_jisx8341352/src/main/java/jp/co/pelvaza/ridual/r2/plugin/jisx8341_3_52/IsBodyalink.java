package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * body 要素の alink 属性
 */
public class IsBodyalink extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsBodyalink() {
        // The value passed to super is kept per class: 2 for attribute, frame and nesting checks,
        // 1 for plain element, heading, title and external style checks.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定の属性を持つタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // The attribute is matched as a child node of type TYPE_ATTRIBUTE_INTEGER under body, so
        // the count is pages, not occurrences of alink.
        return api.countPagesByTagHasChildNode("body", HtmlNodes.TYPE_ATTRIBUTE_INTEGER, "alink");
    }
}
