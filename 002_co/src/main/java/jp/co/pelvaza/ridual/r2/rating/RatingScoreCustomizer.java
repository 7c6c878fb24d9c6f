package jp.co.pelvaza.ridual.r2.rating;

/**
 * スコアを変更するためのインターフェースです。
 */
public interface RatingScoreCustomizer {

    /**
     * 引数で渡された評価値を受け、修正後のスコアを返します。
     *
     * @param rawScore  加工前のスコア
     * @return 修正後のスコアを返します。
     */
    public double customize(double rawScore);

}
