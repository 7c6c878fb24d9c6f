/*
 * Rates a site by asking the shared rating API how many pages have a meta tag whose http-equiv
 * attribute is "Expires", compared case-insensitively.
 */
package jp.co.pelvaza.ridual.r2.plugin.notjis;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * HTML文書ルールプラグイン: meta要素のhttp-equiv属性が"Expires"である
 */
public class IsMetaExpires extends AbstractRatingPlugin {
    
    /**
     * Registers the rule with the METHOD_NEGATIVE mode.
     */
    public IsMetaExpires() {
        super(METHOD_NEGATIVE);
    }
    
    /**
     * The value is passed in lowercase, so "Expires" and "EXPIRES" both match through the
     * case-insensitive lookup.
     */
    public int rating(RatingCommonAPI apiGuide) throws Throwable {
        return apiGuide.countPagesByTagAndAttributeValue_Insensitive("meta", "http-equiv", "expires");
    }

}
