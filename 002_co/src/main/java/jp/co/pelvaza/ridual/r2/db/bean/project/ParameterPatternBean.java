/*
 * Holds one parameterpattern row and renders it as a PARAMETER_PATTERN element that carries only
 * the pattern text. In ANALYZE_REPORT_FORM_ACTION mode, loadChild asks ContentsAndVariationDAO for
 * the contents and variations that refer to this pattern's id, so they become this node's
 * children. In every other mode the pattern has no children.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * parameterpatternテーブルのデータを保持し、XMLに変換する能力を持ったクラス。
 */
public class ParameterPatternBean extends AbstractProjectNodable {

    /** 検索用HQL名称 */
    public static final String HQL_QUERY_NAME_FIND_UNIQUE = "parameterPattern.findUnique";
    /** 検索用HQL名称 */
    public static final String HQL_QUERY_NAME_FIND_BY_CONTENTS_ID = "parameterPattern.findByContentsId";

    /** nodeElement：パラメータパターンのノードを含むDocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "PARAMETER_PATTERN";
    /** nodeElement：パターン */
    private static final String ELEMENT_NAME_PATTERN = "PATTERN";

    /** parameterpattern.id */
    private Integer id;
    /** parameterpattern.contentsId */
    private Integer contentsId;
    /** parameterpattern.pattern */
    private String pattern;

    /**
     * @see AbstractProjectNodable#AbstractProjectNodable
     */
    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        // The element is the same in every mode; id and contentsId are not written.
        final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
        super.buildTextElement(elm, ELEMENT_NAME_PATTERN, this.pattern);
        return elm;
    }

    /**
     * このパラメータパターンを参照しているcontentsAndVariationの集合を抽出する。
     *
     * @param mbid プロジェクトID
     * @param mode 抽出モード
     * @return ノードリスト。対象外のモードではnull
     */
    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        switch (mode) {
        case TransformerMap.ANALYZE_REPORT_FORM_ACTION:
            // Looked up by mbid and this.id, so id must be set. The returned collection is copied
            // into an AbstractNodable array.
            return (AbstractNodable[]) ContentsAndVariationDAO.instance
                    .findParentsByParameterPatternId(mbid, this.id).toArray(new AbstractNodable[0]);
        default:
            // Any other mode makes the pattern a leaf.
            return null;
        }
    }

    /**
     * @return id を戻します。
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * @param id
     *            id を投入。
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * @return contentsId を戻します。
     */
    public Integer getContentsId() {
        return this.contentsId;
    }

    /**
     * @param contentsId
     *            contentsId を投入。
     */
    public void setContentsId(final Integer contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return pattern を戻します。
     */
    public String getpattern() {
        return this.pattern;
    }

    /**
     * @param pattern
     *            pattern を投入。
     */
    public void setpattern(final String pattern) {
        this.pattern = pattern;
    }

}
