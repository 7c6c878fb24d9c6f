/*
 * Maps a classid to the name of the object param that holds its URL. The pairs come from the
 * space-separated HTML.object.urlParamNames property, each written as classid=paramName. An entry
 * X=movie makes getURLParamName("X") return movie.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class ObjectParamURLNameMap extends LowerMap {

    public ObjectParamURLNameMap() {
        String[] configs = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES
                .getString("HTML.object.urlParamNames"));
        for (int i = configs.length - 1; i >= 0; i--) {
            String[] config = Patterns.EQUAL_PATTERN.split(configs[i]);
            super.putLower(config[0], config[1]);
        }
    }

    public String getURLParamName(String classid) {
        return (String) super.getLower(classid);
    }
}
