package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * ol 要素
 */
public class Isol extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public Isol() {
        // Plain element presence check, so it takes the super value 1 like ul.
        super(METHOD_POSITIVE);
    }

    /**
     * 特定のタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Counts pages containing at least one ol tag; ul is counted by its own plugin.
        return api.countPagesByTag("ol");
    }
}
