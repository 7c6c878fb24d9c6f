/*
 * Describes the data page of the full build, written by the ANALYZE_REPORT_DATA stylesheet to
 * data.html and data.xml with no CSV file. It reads no records from the database; its node list is
 * just the site and history beans. BuildReportRobo.build creates it with the history directory as
 * htmldir and hands it to the serial transform robot.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class DataTransformAdapter extends AbstractBuildDocumentTransformAdapter {

    private static final String HTML_FILE_NAME = "data.html";
    /**
     * A null name means no CSV file is named for this page, although a csv directory is still
     * passed in.
     */
    private static final String CSV_FILE_NAME = null;
    private static final String XML_FILE_NAME = "data.xml";

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public DataTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        super(TransformerMap.ANALYZE_REPORT_DATA, projectId, new TransformFiles[] {
                new TransformFiles(TransformerMap.ANALYZE_REPORT_DATA, 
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
        // The site bean comes first here, whereas the list adapters put the history bean before
        // the site bean.
        return new AbstractNodable[] {
                this.siteBean, this.historyBean
        };
    }
    
    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.data";
    }
}
