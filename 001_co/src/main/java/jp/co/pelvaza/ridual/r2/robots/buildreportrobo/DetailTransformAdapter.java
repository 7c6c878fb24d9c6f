package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;

/**
 * 詳細のXSLT変換を行う
 *
 */
class DetailTransformAdapter extends AbstractMultiTransformAdapter {

    /**
     * コンストラクタ
     * @param projectId [IN]プロジェクトID
     * @param htmldir [IN]htmlディレクトリ
     * @param csvdir [IN]csvディレクトリ
     * @param xmldir [IN]xmlディレクトリ
     * @param htmlentry [IN]htmlエントリ名
     * @param csventry [IN]csvエントリ名
     * @param xmlentry [IN]xmlエントリ名
     * @param siteBean [IN]サイト解析設定
     * @param historyBean [IN]履歴情報
     */
    public DetailTransformAdapter(final Integer projectId,
            final File htmldir, final File csvdir, final File xmldir, 
            final String htmlentry, final String csventry, final String xmlentry,
            final AnalyzeSiteConfigBean siteBean, final AnalyzeHistoryBean historyBean) {
        // Mode 12 is fixed here. The entry names are passed through as given, and BuildReportRobo
        // passes null for all three.
        super(TransformerMap.ANALYZE_REPORT_DETAIL, projectId, htmldir, csvdir, xmldir, 
                htmlentry, csventry, xmlentry, siteBean, historyBean);
    }

    /**
     * [override]ノードリストの作成を行う
     * @return ノードリスト
     * @throws Throwable
     */
    public AbstractNodable[] loadNodes() throws Throwable {
        // Every content-and-variation row of the history becomes one detail document.
        return (AbstractNodable[])ContentsAndVariationDAO.instance.findByHistoryId(this.projectId, this.historyId).toArray(new AbstractNodable[0]);
    }

    public Document buildDocument(final AbstractNodable node) throws Throwable {
        // Each document combines one node with the history and site beans, in the order node,
        // history, site.
        return TransformerMap.instance.buildDOMDocumentWithVer(this.mode, this.projectId, 
                new AbstractNodable[] { node, this.historyBean, this.siteBean });
    }

    /**
     * ノードの出力名（バリエーションID）を返す
     * @param node [IN]ノード
     * @return 出力名
     */
    public String buildName(final AbstractNodable node) {
        // Every node must be a ContentsAndVariationContainer, or the cast throws. The output name
        // is the variation ID, so two nodes with the same variation would write to the same file.
        return ((ContentsAndVariationContainer) node).variation.getId().toString();
    }

    /**
     * 種類を返す
     * @return 種類
     */
    public String getRoboType() {
        return "transform.detail";
    }
}
