/*
 * Rating plugin in METHOD_POSITIVE mode whose score is the API's page count for the html tag
 * checked against its lang attribute.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsHtmlLang extends AbstractRatingPlugin
{
    public IsHtmlLang()
    {
        super(METHOD_POSITIVE);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        return api.countPagesByTagHasValidAttribute("html", "lang");
    }
}
