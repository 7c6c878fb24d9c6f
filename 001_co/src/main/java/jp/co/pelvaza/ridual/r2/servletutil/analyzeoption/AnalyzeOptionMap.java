/*
 * Maps option names to integer flag values through one shared instance. The private constructor
 * fills the table once, and afterwards it is only read, through getInteger.
 */
package jp.co.pelvaza.ridual.r2.servletutil.analyzeoption;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

/**
 * 解析オプション名 (パラメータ sw の値) と AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_* の対応
 * 名前は フラグ定数名の ANALYZE_OPTION_FLAG_ 以降 (大文字小文字は問わない) 例: html_link
 */
public class AnalyzeOptionMap extends LowerMap {

    /**
     * Created at class load, so the table is complete before any caller can reach it, and no other
     * instance can be made.
     */
    public static final AnalyzeOptionMap instance = new AnalyzeOptionMap();

    private AnalyzeOptionMap() {
        entry("html_link", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_LINK);
        entry("css_link", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_CSS_LINK);
        entry("flash_link", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_FLASH_LINK);
        entry("html_node", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_NODE);
        entry("css_node", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_CSS_NODE);
        entry("html_thum", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_THUM);
        entry("image_thum", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_IMAGE_THUM);
        entry("flash_thum", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_FLASH_THUM);
        entry("image", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_IMAGE);
        entry("no_detail", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NO_DETAIL);
        entry("no_detail_too_many", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NO_DETAIL_TOO_MANY);
        entry("notify_mail", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NOTIFY_MAIL);
        entry("zip4mail", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_ZIP4MAIL);
    }

    /**
     * Boxes the flag so the map can hold it, and registers it through putLower.
     */
    private void entry(String name, int flag) {
        super.putLower(name, new Integer(flag));
    }

    /**
     * @return フラグ 不明な名前は null
     */
    public Integer getInteger(String name) {
        // Looks the name up through getLower, so callers pass the raw parameter value. The cast
        // holds because entry stores only Integer values.
        return (Integer) super.getLower(name);
    }
}
