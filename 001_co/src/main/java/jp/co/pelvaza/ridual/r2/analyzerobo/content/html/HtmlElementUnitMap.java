/*
 * Resolves a tag name to its HtmlElementUnit. The handler classes are named in the space-separated
 * HtmlElementUnit property and passed to InstanceMap, whose construction can throw class-loading
 * exceptions.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.instancemap.InstanceMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class HtmlElementUnitMap extends InstanceMap {

    private static final String[] UNITS = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES
            .getString("HtmlElementUnit"));

    public HtmlElementUnitMap() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        super(UNITS);
    }

    public HtmlElementUnit getHtmlElementUnit(String tag) {
        return (HtmlElementUnit) super.getLower(tag);
    }
}
