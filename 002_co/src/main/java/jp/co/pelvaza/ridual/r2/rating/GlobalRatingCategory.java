/*
 * Global rating category built from RidualResource.RATING_GLOBAL_PROPERTIES. The constructor walks
 * each group's rating keys and caches each key's caption from the same resource, so getCaption is
 * a single map lookup.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public class GlobalRatingCategory extends RatingCategory {

	private final HashMap captionMap = new HashMap();

	public GlobalRatingCategory() {
		super(RidualResource.RATING_GLOBAL_PROPERTIES);
		int len = units.length;
		for (int i = 0; i < len; i++) {
			RatingGroup unit = units[i];
			int jlen = unit.ratingitem.length;
			for (int j = 0; j < jlen; j++) {
				String key = unit.ratingitem[j];
				String val = RidualResource.RATING_GLOBAL_PROPERTIES
						.getString(key);
				captionMap.put(key, val);
			}
		}
	}

	/**
	 * Returns null for a key that is in no group.
	 */
	public String getCaption(String key) {
		return (String) captionMap.get(key);
	}

}
