/*
 * Collects request parameters as an ArrayList of values per name and rebuilds strings from them
 * with names in sorted order. putPara fills the map, buildParameterPatternString joins names only,
 * and buildQueryString writes name=value pairs, both after any trimmed query.
 */
package jp.co.pelvaza.ridual.r2.common.formparamap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 *	フォームからのリクエストパラメーターを名前ごとの List で保持します。<br>
 *	多重入力か否かに関わらず同じルールで扱います。<br>
 *	また、クエリと名前のみのパターン文字列を作る機能、クエリ文字列を組み立てる機能も持っています。
 **/
public class FormParaMap extends HashMap{
    public void putPara(String name,String value){
		ArrayList list=(ArrayList)super.get(name);
		if(list==null){
			list=new ArrayList();
			super.put(name,list);
		}
		// A null value still registers the name with an empty list, so buildQueryString later
		// writes it as "name=" and the pattern string includes it.
		if(value!=null){
			list.add(value);
		}
    }
	/**
	 * クエリ文字列とソートしたパラメーター名を&で連結したパターン文字列を作成します。
	*/
	public String buildParameterPatternString(String urlQuery){
		StringBuffer sb=null;
		if(urlQuery!=null){
			urlQuery=urlQuery.trim();
			if(urlQuery.length()>0)sb=new StringBuffer(urlQuery);
		}
		// Keys must be Strings to fit this array. With query "a=1" and names c and b the result is
		// "a=1&b&c"; with no query and no names it is null.
		String[] keys=(String[])super.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		for(String key:keys){
			if(sb==null){
				sb=new StringBuffer();
			}else{
				sb.append('&');
			}
			sb.append(key);
		}
		return sb==null?null:sb.toString();
	}
	public String buildQueryString(String urlQuery){
		StringBuffer sb=null;
		if(urlQuery!=null){
			urlQuery=urlQuery.trim();
			if(urlQuery.length()>0)sb=new StringBuffer(urlQuery);
		}
		String[] keys=(String[])super.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		for(String key:keys){
			ArrayList list=(ArrayList)super.get(key);
			String[] vals=(String[])list.toArray(new String[0]);
			if(vals.length>0){
				for(int i=0;i<vals.length;i++)sb=this.appendValue(key,vals[i],sb);
			}else{
				sb=this.appendValue(key,null,sb);
			}
		}
		return sb==null?null:sb.toString();
	}
	private StringBuffer appendValue(String key,String val,StringBuffer sb){
		if(sb==null){
			sb=new StringBuffer();
		}else{
			sb.append('&');
		}
		sb.append(key);
		sb.append('=');
		if(val!=null)sb.append(val);
		return sb;
	}
}
