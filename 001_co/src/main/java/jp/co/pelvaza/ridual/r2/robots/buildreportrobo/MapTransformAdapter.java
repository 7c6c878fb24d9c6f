/*
 * Describes the site-map page of the full build: only sitemap.html is named, from the
 * ANALYZE_REPORT_MAP stylesheet, with no CSV or XML file. Its input is just the site and history
 * beans, with no database records. It is a different class from MapTransformRobo, which build runs
 * afterwards into the map folder.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class MapTransformAdapter extends AbstractBuildDocumentTransformAdapter {

    private static final String HTML_FILE_NAME = "sitemap.html";
    /**
     * With both names null, the csv and xml directories passed in are not paired with any file
     * name for this page.
     */
    private static final String CSV_FILE_NAME = null;
    private static final String XML_FILE_NAME = null;

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public MapTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        super(TransformerMap.ANALYZE_REPORT_MAP, projectId, new TransformFiles[] {
                new TransformFiles(TransformerMap.ANALYZE_REPORT_MAP, 
                        htmldir, HTML_FILE_NAME,
                        csvdir, CSV_FILE_NAME,
                        xmldir, XML_FILE_NAME,
                        null, null, null)
                }, siteBean, historyBean);
    }

    /**
     * ノードリストを作成する
     * @return ノードリスト
     */
    protected AbstractNodable[] loadNodes() throws Throwable {
        // Site bean first, then history bean, the same order as in DataTransformAdapter.
        return new AbstractNodable[] {
                this.siteBean, this.historyBean
        };
    }
    
    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.map";
    }
}
