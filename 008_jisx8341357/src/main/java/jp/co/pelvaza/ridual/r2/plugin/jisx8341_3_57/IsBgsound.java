/*
 * Rates content by counting the pages that use a bgsound tag, and hands that count back to a base
 * plugin set up with the negative method.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_57;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * このタグがある場合違反となるプラグイン
 * 
 */
public class IsBgsound extends
                AbstractRatingPlugin
{

    public IsBgsound()
    {
        super( METHOD_NEGATIVE );
    }

    @Override
    public int rating( RatingCommonAPI aApi )
                    throws Throwable
    {
        // The result is zero when no page uses the tag.
        return aApi.countPagesByTag( "bgsound" );
    }

}
