/*
 * Scores the rule against using blink tags by counting pages with the "blink" tag, under the base
 * class's METHOD_NEGATIVE mode.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_58;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * blinkタグ未使用.
 * 
 * 
 */
public class IsBlink extends AbstractRatingPlugin {

    public IsBlink() {
        super(METHOD_NEGATIVE);
    }

    public int rating(final RatingCommonAPI capi) throws Throwable {
        // The count is returned unchanged, and any Throwable from the API propagates.
        return capi.countPagesByTag("blink");
    }
}
