/*
 * Rating plugin built in METHOD_POSITIVE mode whose score is the page count the API returns when
 * given the HtmlNodes document-type node type, with no tag name.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsDocumentType extends AbstractRatingPlugin
{
    public IsDocumentType()
    {
        super(METHOD_POSITIVE);
    }

    @Override
    public int rating(RatingCommonAPI api) throws Throwable
    {
        return api.countPagesByNodeType(HtmlNodes.TYPE_DOCUMENTTYPE_INTEGER);
    }
}
