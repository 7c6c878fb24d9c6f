/*
 * Holds a site configuration together with its analysis histories in public final fields set once
 * by the constructor; the array reference is stored as given, so its elements can still be
 * changed.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

/**
 * サイト設定と解析履歴を内包するコンテナクラス。
 *
 */
public class SiteAndHistoryContainer {

    /** サイト設定 */
    public final AnalyzeSiteConfigBean site;


    /** 解析履歴群 */
    public final AnalyzeHistoryBean[] historys;


    /**
     * サイト設定と解析履歴群を内包する新しいオブジェクトを作成する。
     * @param site サイト設定
     * @param historys 解析履歴群
     */
    public SiteAndHistoryContainer(final AnalyzeSiteConfigBean site, final AnalyzeHistoryBean[] historys) {
        this.site = site;
        this.historys = historys;
    }
}
