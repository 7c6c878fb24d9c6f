package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * div 要素
 */
public class IsDiv extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsDiv() {
        // Plain element presence check, so it takes the super value 1 like span, ol and ul.
        super(METHOD_POSITIVE);
    }

    /**
     * 特定のタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Counts pages containing at least one div tag, whatever its attributes.
        return api.countPagesByTag("div");
    }
}
