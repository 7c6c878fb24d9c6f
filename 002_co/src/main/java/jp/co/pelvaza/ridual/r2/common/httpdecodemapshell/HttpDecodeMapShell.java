/*
 * Reads a wrapped map whose values are Lists: getList copies a key's list into a String array, or
 * gives null when the key is absent, and getKeys lists the keys.
 */
package jp.co.pelvaza.ridual.r2.common.httpdecodemapshell;

import java.util.List;
import java.util.Map;

/**
 *	渡されたMapのシェル（シェル役）です。
 */
public class HttpDecodeMapShell{
	private final Map map;
	public HttpDecodeMapShell(final Map map){
		this.map=map;
	}
	public String[] getList(Object key){
		List list=(List)this.map.get(key);
		if(list==null)return null;
		return (String[])list.toArray(new String[0]);
	}
	public Object[] getKeys(){
		return this.map.keySet().toArray();
	}
}
