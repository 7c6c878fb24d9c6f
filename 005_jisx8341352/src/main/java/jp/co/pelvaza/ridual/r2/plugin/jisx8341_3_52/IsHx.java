package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * h 要素
 */
public class IsHx extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsHx() {
        // Heading presence takes the super value 1, like the other plain element checks.
        super(METHOD_POSITIVE);
    }

    /**
     * 見出しタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // A dedicated API call rather than countPagesByTag, since heading tags span several names.
        return api.countPagesHasHn();
    }
}
