/*
 * Counts pages containing platform-dependent characters by returning the rating API's page count
 * for them unchanged.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsModelDepend extends AbstractRatingPlugin {

	public IsModelDepend() {
		// Passes METHOD_NEGATIVE to the base class.
		super(METHOD_NEGATIVE);
	}

	/**
	 * 機種依存文字を含むページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		return rcapi.countIncludedWrongCharPages();
	}
}
