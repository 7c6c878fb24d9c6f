/*
 * Describes one page of the full build: the CSS listing, rendered by the CSS-selector stylesheet
 * into css.html, css.csv and css.xml. BuildReportRobo.build creates it with the history directory
 * as htmldir and with the history's csv and xml folders, then hands it to the serial transform
 * robot.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class CSSTransformAdapter extends AbstractBuildDocumentTransformAdapter {

    private static final String HTML_FILE_NAME = "css.html";
    private static final String CSV_FILE_NAME = "css.csv";
    private static final String XML_FILE_NAME = "css.xml";

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public CSSTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        // The eighth argument repeats the HTML name, where DataTransformAdapter and
        // MapTransformAdapter pass null.
        super(TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR, projectId, new TransformFiles[] {
                new TransformFiles(TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR, 
                        htmldir, HTML_FILE_NAME,
                        csvdir, CSV_FILE_NAME,
                        xmldir, XML_FILE_NAME,
                        HTML_FILE_NAME, null, null)
                }, siteBean, historyBean);
    }

    /**
     * ノードリストを作成する
     * @return ノードリスト
     */
    protected AbstractNodable[] loadNodes() throws Throwable {
        // The DAO result is extended in place, so it must be a modifiable list. The history and
        // site beans follow the CSS records, and the typed toArray throws ArrayStoreException on
        // any element that is not an AbstractNodable.
        final List list = ContentsAndVariationDAO.instance.findCSS(this.projectId, this.historyId);
        list.add(this.historyBean);
        list.add(this.siteBean);
        return (AbstractNodable[])list.toArray(new AbstractNodable[0]);
    }
    
    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.css";
    }
}
