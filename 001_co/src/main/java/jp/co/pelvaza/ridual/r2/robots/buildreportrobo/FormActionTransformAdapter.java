/*
 * Describes the form-action page of the full build, written by the ANALYZE_REPORT_FORM_ACTION
 * stylesheet to form.act.html, form.act.csv and form.act.xml. Its input is the contents records
 * the DAO finds for this project and history with relation type html.form, followed by the history
 * and site beans. BuildReportRobo.build creates it with the history directory as htmldir and
 * passes it to the serial transform robot.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class FormActionTransformAdapter extends AbstractBuildDocumentTransformAdapter {

    private static final String HTML_FILE_NAME = "form.act.html";
    private static final String CSV_FILE_NAME = "form.act.csv";
    private static final String XML_FILE_NAME = "form.act.xml";

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public FormActionTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        // As in the other list pages, the HTML name is passed again as the eighth argument.
        super(TransformerMap.ANALYZE_REPORT_FORM_ACTION, projectId, new TransformFiles[] {
                new TransformFiles(TransformerMap.ANALYZE_REPORT_FORM_ACTION, 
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
        // The returned list is appended to in place, so the DAO must return a modifiable list; the
        // typed toArray throws ArrayStoreException on any element that is not an AbstractNodable.
        final List list = ContentsAndVariationDAO.instance.findByRelationType(this.projectId, this.historyId, "html.form");
        list.add(this.historyBean);
        list.add(this.siteBean);
        return (AbstractNodable[])list.toArray(new AbstractNodable[0]);
    }
    
    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.form.action";
    }
}
