/*
 * Scores the rule against using marquee tags by counting pages with the "marquee" tag, under the
 * base class's METHOD_NEGATIVE mode.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_58;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * marqueeタグ未使用.
 * 
 * 
 */
public class IsMarquee extends AbstractRatingPlugin {

    public IsMarquee() {
        super(METHOD_NEGATIVE);
    }

    public int rating(final RatingCommonAPI capi) throws Throwable {
        // The count is returned unchanged, and any Throwable from the API propagates.
        return capi.countPagesByTag("marquee");
    }
}
