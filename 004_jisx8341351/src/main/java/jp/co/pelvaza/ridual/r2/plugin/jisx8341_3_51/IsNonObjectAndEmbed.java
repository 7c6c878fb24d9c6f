/*
 * Rating plugin in METHOD_NEGATIVE mode whose score is the API's page count for embed nodes
 * lacking an object parent tag.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsNonObjectAndEmbed  extends AbstractRatingPlugin
{
    public IsNonObjectAndEmbed()
    {
        super(METHOD_NEGATIVE);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        // The element node type and "embed" select the node being counted, while "object" is
        // passed separately as the parent tag.
        return api.countPagesByNodeWithoutParentTag(HtmlNodes.TYPE_ELEMENT_INTEGER, "embed", "object");
    }
}
