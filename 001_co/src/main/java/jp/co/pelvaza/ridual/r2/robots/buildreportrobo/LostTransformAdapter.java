/*
 * Describes the lost-link page of the full build, written by the ANALYZE_REPORT_LOST stylesheet to
 * lost.html, lost.csv and lost.xml. Its input is the records from the DAO's findLost for this
 * project and history, followed by the history and site beans. BuildReportRobo.build creates it
 * with the history directory as htmldir and passes it to the serial transform robot.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

/**
 * リンク切れページのXSLT変換を行う
 *
 */
class LostTransformAdapter extends AbstractBuildDocumentTransformAdapter {

    private static final String HTML_FILE_NAME = "lost.html";
    private static final String CSV_FILE_NAME = "lost.csv";
    private static final String XML_FILE_NAME = "lost.xml";

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public LostTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        // The HTML name is passed again as the eighth argument, matching the other list pages.
        super(TransformerMap.ANALYZE_REPORT_LOST, projectId, new TransformFiles[] {
                new TransformFiles(TransformerMap.ANALYZE_REPORT_LOST, 
                        htmldir, HTML_FILE_NAME,
                        csvdir, CSV_FILE_NAME,
                        xmldir, XML_FILE_NAME,
                        HTML_FILE_NAME, null, null)
                }, siteBean, historyBean);
    }

    /**
     * [override]ノードリストの作成を行う
     * @return ノードリスト
     * @throws Throwable
     */
    protected AbstractNodable[] loadNodes() throws Throwable {
        // The DAO list is extended in place, so it must be modifiable; with no lost records, the
        // stylesheet still gets a two-element array of the history and site beans.
        final List list = ContentsAndVariationDAO.instance.findLost(this.projectId, this.historyId);
        list.add(this.historyBean);
        list.add(this.siteBean);
        return (AbstractNodable[])list.toArray(new AbstractNodable[0]);
    }
    
    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.lost";
    }
}
