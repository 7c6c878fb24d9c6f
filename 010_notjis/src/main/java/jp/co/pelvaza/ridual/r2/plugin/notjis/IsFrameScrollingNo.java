/*
 * Rates a site by asking the shared rating API how many pages have a frame tag whose scrolling
 * attribute is "no", compared case-insensitively.
 */
package jp.co.pelvaza.ridual.r2.plugin.notjis;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * HTML文書ルールプラグイン: frame要素のscrolling属性が"no"である
 */
public class IsFrameScrollingNo extends AbstractRatingPlugin {
    
    /**
     * Uses the same METHOD_NEGATIVE mode as the other scroll rule.
     */
    public IsFrameScrollingNo() {
        super(METHOD_NEGATIVE);
    }
    
    /**
     * Returns the API's count directly, so zero matching pages rates as zero.
     */
    public int rating(RatingCommonAPI apiGuide) throws Throwable {
        return apiGuide.countPagesByTagAndAttributeValue_Insensitive("frame", "scrolling", "no");
    }

}
