/*
 * Counts pages with half-width kana by returning the rating API's dedicated page count unchanged.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsKana extends AbstractRatingPlugin {

	public IsKana() {
		// Passes METHOD_NEGATIVE to the base class.
		super(METHOD_NEGATIVE);
	}

	/**
	 * 半角カナ文字を含むページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		return rcapi.countIncludedHalfKanaPages();
	}
}
