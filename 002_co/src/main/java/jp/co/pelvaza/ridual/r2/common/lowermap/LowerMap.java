package jp.co.pelvaza.ridual.r2.common.lowermap;

import java.util.HashMap;

/**
 * キーは、すべて小文字とする Mapです。
 *
 */
public class LowerMap extends HashMap {


	/**
	 * 小文字の key, val を登録します。
	 * 
	 * @param key キー文字列 （小文字に変換されます）
	 * @param val 値
	 * @return 前に key に対し登録された value。登録が無い場合やnull登録の場合などは  null
	 */
	public Object putLower(final String key, final Object val) {
		// A null key throws NullPointerException here, unlike getLower and removeLower, which
		// return null for it.
		return super.put(key.toLowerCase(), val);
	}
	
	
	/**
	 * キーを小文字として、値を取得します。
	 * 
	 * @param key キー文字列 （小文字に変換されます）
	 * @return マップされた値。登録が無い場合は   null
	 */
	public Object getLower(final String key) {
		// Lowercasing uses the default locale, so lookups match putLower only when both run under
		// the same locale.
		return (key == null) ? null : super.get(key.toLowerCase());
	}

	
	/**
	 * キーを小文字として、キーと値を削除します。
	 * 
	 * @param key キー文字列 （小文字に変換されます）
	 * @return マップされた値。登録が無い場合や null のときは  null
	 */
	public Object removeLower(final String key) {
		return (key == null) ? null : super.remove(key.toLowerCase());
	}
	
	
	/**
	 * キーは値を小文字とみなして、マップされた値を取得します。
	 * ( getLower では渡されたキー文字列を小文字に変換しますが、このメソッドでは変換しません。 )
	 * 
	 * @param lkey キー文字列（小文字とみなす）
	 * @return マップされた値。登録が無い場合は   null
	 */
	public Object getByLowerKey(final String lkey) {
		// Mixed-case keys miss here, because every stored key was lowercased by putLower.
		return (lkey == null) ? null : super.get(lkey);
	}
	
}
