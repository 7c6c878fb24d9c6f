/*
 * Immutable record of one colon-separated supplement entry, taking the tag name, category, default
 * name and isValue flag from positions 0 to 3 of the split array.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

class SupplementTextUnit {
	/**タグ名*/
	public final String tagname;
	/**カテゴリ名*/
	public final String category;
	/**属性を抜き出されていない場合の名称*/
	public final String name;
	/**属性を抜き出されていない場合の名称に属性値を使うか否か*/
	public final boolean isValue;

	private static final int TAGNAME = 0;
	private static final int CATEGORY = 1;
	private static final int NAME = 2;
	private static final int ISVALUE = 3;
	/**
	 * 新しい要素を作成します。
	 * @param strs オリジナル文字列を":"で区切ったもの
	 */
	public SupplementTextUnit(String[] strs){
		tagname = strs[TAGNAME];
		// An empty category becomes null. strs must hold at least four elements.
		category = empty2Null(strs[CATEGORY]);
		name = strs[NAME];
		// Boolean.valueOf ignores case and yields false for anything but "true", so a mistyped
		// flag becomes false.
		isValue = Boolean.valueOf(strs[ISVALUE]).booleanValue();		
	}
	
	private String empty2Null(String str){
		return (str==null || str.length()<= 0 ? null : str);
	}
}
