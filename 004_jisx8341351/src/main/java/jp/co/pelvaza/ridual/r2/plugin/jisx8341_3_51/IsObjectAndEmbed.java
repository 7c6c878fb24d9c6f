/*
 * Rating plugin in METHOD_NEUTRAL mode whose score is the API's page count for object tags that
 * have an embed child node.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsObjectAndEmbed  extends AbstractRatingPlugin
{
    public IsObjectAndEmbed()
    {
        super(METHOD_NEUTRAL);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        // The child is matched by node type plus name, so only an element node named embed
        // qualifies.
        return api.countPagesByTagHasChildNode("object", HtmlNodes.TYPE_ELEMENT_INTEGER, "embed");
    }
}
