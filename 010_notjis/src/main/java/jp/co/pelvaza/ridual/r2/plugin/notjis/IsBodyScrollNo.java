/*
 * Rates a site by asking the shared rating API how many pages have a body tag whose scroll
 * attribute is "no", compared case-insensitively.
 */
package jp.co.pelvaza.ridual.r2.plugin.notjis;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * HTML文書ルールプラグイン: body要素のscroll属性が"no"である
 */
public class IsBodyScrollNo extends AbstractRatingPlugin {
    
    /**
     * Registers the rule with the METHOD_NEGATIVE mode.
     */
    public IsBodyScrollNo() {
        super(METHOD_NEGATIVE);
    }
    
    /**
     * Returns the API's page count unchanged, and lets any exception from the API propagate.
     */
    public int rating(RatingCommonAPI apiGuide) throws Throwable {
        return apiGuide.countPagesByTagAndAttributeValue_Insensitive("body", "scroll", "no");
    }

}
