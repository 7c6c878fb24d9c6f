package jp.co.pelvaza.ridual.r2.rating;

/**
 * プラグイン実装クラスのためのインターフェース.
 */
public interface RatingPlugin {

    /**
     * p.getMethod()の値が取りうる定数（正方向の計算）です。
     */
    public final static int METHOD_POSITIVE = 1;

    /**
     * p.getMethod()の値が取りうる定数（逆方向の計算）です。
     */
    public final static int METHOD_NEGATIVE = 2;

    /**
     * p.getMethod()の値が取りうる定数（なんにも指定しない計算）です。
     */
    public final static int METHOD_NEUTRAL = 0;

    /**
     * 評価値を算出して返します。
     * @param o 評価値の対象情報。
     * @see RatingCommonAPI
     * @return 評価値
     * @throws Throwable 例外
     */
    public abstract int rating(RatingCommonAPI o) throws Throwable;

    /**
     * 評価値の計算方法を表す整数値（メソッド定数）を返します。
     * @return メソッド定数
     */
    public abstract int getMethod();
}
