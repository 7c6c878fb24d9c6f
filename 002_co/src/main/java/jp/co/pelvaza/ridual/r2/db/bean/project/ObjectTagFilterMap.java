/*
 * Singleton set of tag names that HtmlNodeBean checks in object-tag detail mode. The names are
 * read from the build-report properties entry, split with Patterns.SP_PATTERN and added through
 * addLower.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.common.lowerset.LowerSet;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * Objectタグフィルタ
 */
class ObjectTagFilterMap extends LowerSet {
    public static final ObjectTagFilterMap instance = new ObjectTagFilterMap();
    /**
     * コンストラクタ。
     */
    public ObjectTagFilterMap() {
        final String tags = RidualResource
                .BUILDREPORT_PROPERTIES
                .getString(RidualResource.BUILDREPORT_OBJECT_TAGS);
        addLower(Patterns.SP_PATTERN.split(tags));
    }
}
