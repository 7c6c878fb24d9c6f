/*
 * Maps tag names to SupplementTextUnit records parsed from the HTML.SupplementsText resource.
 * Entries are split with SP_PATTERN and each entry with COLON_PATTERN, and each resulting field
 * array becomes one unit keyed by its tagname.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class SupplementTextMap extends HashMap {
	/**外部ドキュメント生成される場合のNode、メインやスクリプトなど*/
	public static final int CATEGORY = 1;
	/**外部ドキュメント生成された場合のデフォルトName*/
	public static final int NAME = 2;
	/**外部ドキュメント生成された場合の判定タグのValueをnameに使用するか*/
	public static final int ISVALUE = 3;

	/**
	 * 新しい要素を作成します。
	 */
	public SupplementTextMap(){
		String[] texts = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("HTML.SupplementsText"));
		// Entries are walked from last to first, so when two entries share a tag name the earlier
		// one is put last and replaces the other.
		for(int i=texts.length-1;i>=0; i--){
			String[] strs = Patterns.COLON_PATTERN.split(texts[i]);
			SupplementTextUnit unit = new SupplementTextUnit(strs);			
			super.put(unit.tagname, unit);
		}
	}
	
	/**
	 * 指定されたタグ名に対応する要素を取得します。
	 * 
	 * @param key タグ名
	 * @return 対応する要素を取得します。keyがnullの場合はnull
	 */
	public SupplementTextUnit get(String key){
		// A null key returns null without a lookup, and a missing tag also yields null.
		return (key==null?null:(SupplementTextUnit)super.get(key));
	}
}
