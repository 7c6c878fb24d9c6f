package jp.co.pelvaza.ridual.r2.common.lowerset;

import java.util.HashSet;

/**
 * すべて小文字のセットです。
 * （基本形はセットです。集計している訳ではありません。）
 *
 */
public class LowerSet extends HashSet {

	/**
	 * 小文字で val を登録します。
	 * 
	 * @param val セット値
	 * @return 指定された要素がセットに追加された場合は   true。
	 */
	public boolean addLower(final String val) {
		// A null val throws NullPointerException; the stored element is always lowercased.
		return super.add(val.toLowerCase());
	}
	
	
	/**
	 * 小文字で val を登録します。
	 * 
	 * @param vals セット値の配列
	 */
	public void addLower(final String[] vals) {
		// Order of insertion does not matter for a set, so walking backwards gives the same
		// result.
		for ( int i = vals.length -1; i >= 0; i-- ) {
			addLower(vals[i]);
		}
	}
	

	/**
	 * 指定された val が含まれているか否か
	 * 
	 * @param val 値の文字列 （小文字に変換されます）
	 * @return このセットに val が存在する場合は true を返します。
	 */
	public boolean containsLower(final String val) {
		// A null val throws NullPointerException.
		return super.contains(val.toLowerCase());
	}

}
