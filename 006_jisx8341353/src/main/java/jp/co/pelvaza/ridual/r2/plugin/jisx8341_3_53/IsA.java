/*
 * Counts pages containing an a element by handing the tag name to the rating API.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsA extends AbstractRatingPlugin {

	public IsA() {
		// Uses METHOD_NEUTRAL, as IsForm does.
		super(METHOD_NEUTRAL);
	}

	/**
	 * &lt;a&gt;要素を含むページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		return rcapi.countPagesByTag("a");
	}
}
