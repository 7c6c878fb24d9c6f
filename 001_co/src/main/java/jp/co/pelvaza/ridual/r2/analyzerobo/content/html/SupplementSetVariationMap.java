/*
 * Singleton map built once from the HTML.SupplementsSetVariationText resource. The value is split
 * into entries with SP_PATTERN, and each entry is split with SEMI_COLON_PATTERN into a key (index
 * 0) and a value (index 1), which are stored through putLower.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class SupplementSetVariationMap extends LowerMap {
	public static final SupplementSetVariationMap instance = new SupplementSetVariationMap();

	private SupplementSetVariationMap(){
		String[] texts = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("HTML.SupplementsSetVariationText"));
		for(int i=texts.length-1;i>=0; i--){
			String[] strs = Patterns.SEMI_COLON_PATTERN.split(texts[i]);
			super.putLower(strs[0], strs[1]);
		}
	}
}
