/*
 * Counts pages where a target attribute is _new, using the same tag-independent attribute count as
 * IsTarget_blank.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsTarget_new extends AbstractRatingPlugin {

	public IsTarget_new() {
		// Passes METHOD_NEGATIVE to the base class.
		super(METHOD_NEGATIVE);
	}

	/**
	 * target属性に_newが指定されているページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		return rcapi.countPagesByAttributeValue_Insensitive("target","_new");
	}
}
