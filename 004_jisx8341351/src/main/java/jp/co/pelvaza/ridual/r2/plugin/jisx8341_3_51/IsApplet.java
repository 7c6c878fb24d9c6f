/*
 * Rating plugin built in METHOD_NEUTRAL mode whose score is whatever page count the API reports
 * for the applet tag.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsApplet extends AbstractRatingPlugin
{
    public IsApplet()
    {
        super(METHOD_NEUTRAL);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        return api.countPagesByTag("applet");
    }
}
