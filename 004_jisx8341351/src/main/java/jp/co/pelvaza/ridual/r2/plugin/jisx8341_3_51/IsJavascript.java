/*
 * Rating plugin in METHOD_NEUTRAL mode returning the page count from the _Insensitive
 * tag-and-attribute call for script tags whose type attribute is text/javascript.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsJavascript extends AbstractRatingPlugin
{
    public IsJavascript()
    {
        super(METHOD_NEUTRAL);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        return api.countPagesByTagAndAttributeValue_Insensitive("script", "type", "text/javascript");
    }
}
