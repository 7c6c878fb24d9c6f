/*
 * Counts pages whose meta element sets http-equiv to refresh, through the rating API's
 * tag-and-attribute page count.
 */
package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_53;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

public class IsMetaRefresh extends AbstractRatingPlugin {

	public IsMetaRefresh() {
		super(METHOD_NEGATIVE);
	}

	/**
	 * &lt;meta&gt;要素のhttp-equiv属性にrefreshが指定されているページ数を取得します。
	 */
	public int rating(RatingCommonAPI rcapi) throws Throwable {
		// Arguments are tag, attribute, value.
		return rcapi.countPagesByTagAndAttributeValue_Insensitive("meta","http-equiv", "refresh");
	}
}
