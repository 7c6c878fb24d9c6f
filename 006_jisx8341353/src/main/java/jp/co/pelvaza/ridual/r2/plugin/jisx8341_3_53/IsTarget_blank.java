/*
 * Counts pages where a target attribute is _blank, matching on attribute and value alone with no
 * tag filter.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsTarget_blank extends AbstractRatingPlugin {

	public IsTarget_blank() {
		super(METHOD_NEGATIVE);
	}

	/**
	 * target属性に_blankが指定されているページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		// IsTarget_new repeats this call with _new.
		return rcapi.countPagesByAttributeValue_Insensitive("target","_blank");
	}
}
