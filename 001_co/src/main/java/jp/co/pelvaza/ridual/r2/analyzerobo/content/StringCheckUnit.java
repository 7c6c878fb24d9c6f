/*
 * Byte checkers for one charset; each returns a bit set of the flags below, which DecodeStringUnit
 * reads.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

/**
 * asciiとutf8以外を対象。
 * ascii以外をいい感じにチェック
 */
public interface StringCheckUnit {

	/**
	 * 特に問題は無い
	 */
	public static final int NO_PROBLEM = 0x00;

	/**
	 * 半角カナを使ってる
	 */
	public static final int INCLUDED_HALF_KANA = 0x01;
	
	/**
	 * 一部のｷｬﾗｸﾀを使ってる(JIS機種依存文字は勿論)
	 */
	public static final int INCLUDED_WRONG_CHAR = 0x02;

	public int check(byte[] bytes);
}
