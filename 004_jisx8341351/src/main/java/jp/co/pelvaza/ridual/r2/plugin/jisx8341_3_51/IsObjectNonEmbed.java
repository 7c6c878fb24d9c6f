/*
 * Rating plugin in METHOD_NEGATIVE mode whose score is the API's page count for object tags
 * without an embed child node.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsObjectNonEmbed extends AbstractRatingPlugin
{
    public IsObjectNonEmbed()
    {
        super(METHOD_NEGATIVE);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        // Same arguments as IsObjectAndEmbed, but this calls the without-child count, so it scores
        // object tags that IsObjectAndEmbed does not.
        return api.countPagesByTagWithoutChildNode("object", HtmlNodes.TYPE_ELEMENT_INTEGER, "embed");
    }
}
