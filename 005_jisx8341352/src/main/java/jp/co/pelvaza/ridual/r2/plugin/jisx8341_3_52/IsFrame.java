package jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_52;

import jp.co.pelvaza.ridual.r2.rating.AbstractRatingPlugin;
import jp.co.pelvaza.ridual.r2.rating.RatingCommonAPI;

/**
 * frame 要素
 */
public class IsFrame extends AbstractRatingPlugin {
    /**
     * コンストラクタ
     */
    public IsFrame() {
        // Unlike the other plain tag checks that pass 1, frame passes 2.
        super(METHOD_NEGATIVE);
    }

    /**
     * 特定のタグを含むページ数を数える
     * @param api RatingCommonAPI
     * @return レーティング集計結果
     * @throws Throwable 例外
     */
    public int rating(final RatingCommonAPI api) throws Throwable {
        // Only frame is matched; frameset and iframe are other tag names and are not counted.
        return api.countPagesByTag("frame");
    }
}
