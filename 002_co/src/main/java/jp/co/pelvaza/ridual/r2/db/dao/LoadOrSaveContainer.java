/*
 * Pairs a bean with a flag: true means it is to be loaded, false means saved. Both are fixed at
 * construction.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

public class LoadOrSaveContainer {
    public final Object bean;
    public final boolean isLoad;

    public LoadOrSaveContainer(Object bean, boolean isLoad) {
        this.bean = bean;
        this.isLoad = isLoad;
    }
}
