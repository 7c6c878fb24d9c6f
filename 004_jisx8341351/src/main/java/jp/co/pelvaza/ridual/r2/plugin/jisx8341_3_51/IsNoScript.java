/*
 * Rating plugin in METHOD_NEGATIVE mode whose score is the API's count of pages that have a script
 * node but lack a noscript node.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsNoScript extends AbstractRatingPlugin
{
    public IsNoScript()
    {
        super(METHOD_NEGATIVE);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        // Both names are paired with the element node type, so script and noscript are matched as
        // element nodes.
        return api.countPagesHasNodeAndWithoutNode(HtmlNodes.TYPE_ELEMENT_INTEGER, "script",HtmlNodes.TYPE_ELEMENT_INTEGER,"noscript");
    }
}
