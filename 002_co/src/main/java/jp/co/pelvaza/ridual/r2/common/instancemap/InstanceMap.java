/*
 * Creates instances from class names by reflection and stores them in a LowerMap, read back
 * through getInstance. Keys come either from each instance's getKeys or from a definition string.
 */
package jp.co.pelvaza.ridual.r2.common.instancemap;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * <p>クラス名からインスタンスを作り、小文字化したキーで保持します。
 *
 */
public class InstanceMap extends LowerMap{
	protected InstanceMap(final String[] classes)throws InstantiationException,IllegalAccessException,ClassNotFoundException{
		for(int i=classes.length-1;i>=0;i--){
			this.putInstances(classes[i]);
		}
	}
	/**	<p>空白区切りの "キー:クラス名" の定義ごとにinstance化する。キーはカンマ区切りで複数指定できる。
	*/
	protected InstanceMap(final String pvalue)throws InstantiationException,IllegalAccessException,ClassNotFoundException{
		// With "a,b:x.Foo c:x.Bar", Bar is created first because the loop runs backwards, then one
		// Foo is stored under both a and b.
		String[] defs=Patterns.SP_PATTERN.split(pvalue);
		for(int i=defs.length-1;i>=0;i--){
			String[] def=Patterns.COLON_PATTERN.split(defs[i]);
			// A definition without a colon leaves def with one element, so def[1] throws
			// ArrayIndexOutOfBoundsException.
			this.putInstances(def[0],def[1]);
		}
	}
	/**
	 * クラス実装側で宣言されたkeyを割り当て用キーとする
	*/
	private void putInstances(final String clazz)throws InstantiationException,IllegalAccessException,ClassNotFoundException{
		// The class needs a no-argument constructor and must implement ForInstanceMap, or the cast
		// throws ClassCastException.
		ForInstanceMap instance=(ForInstanceMap)Class.forName(clazz).newInstance();
		String[] keys=instance.getKeys();
		for(int i=keys.length-1;i>=0;i--){
			super.putLower(keys[i],instance);
		}
	}
	/**
	 * カンマ区切りのキーそれぞれに同じインスタンスを割り当てる
	 */
	private void putInstances(final String key,final String clazz)throws InstantiationException,IllegalAccessException,ClassNotFoundException{
		Object instance=Class.forName(clazz).newInstance();
		String[] keys=Patterns.COMMA_PATTERN.split(key);
		for(int i=keys.length-1;i>=0;i--){
			super.putLower(keys[i],instance);
		}
	}
	public Object getInstance(final String key){
		return super.getLower(key);
	}
}
