/*
 * Lets a class name the keys InstanceMap stores its instance under.
 */
package jp.co.pelvaza.ridual.r2.common.instancemap;

/**
 * InstanceMapに登録するためのキーを返します。
 */
public interface ForInstanceMap{
	public String[] getKeys();
}
