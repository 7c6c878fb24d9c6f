/*
 * Holds one row of the htmlnode table and turns it into DOM elements for report XML, deciding for
 * each report mode whether anything is emitted at all. buildNode chooses by mode, node type and
 * tag name. For the detailed cases it hands off to build, which asks HtmlNodesDAO for this node's
 * text and attribute children and nests them under one HTML_ELEMENT. The lookup is keyed by the
 * mbid argument, variationId and this node's id as parent. loadChild uses the same DAO to return
 * element children in the form, object-tag and detail modes, and null otherwise. The remaining
 * members are query-name constants and plain accessors for the columns.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.HtmlNodesDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * htmlNodeテーブルのデータを保持し、XMLに変換する能力を持ったクラス。
 */
public class HtmlNodeBean extends AbstractProjectNodable implements HtmlNodes {

    /** 検索用HQL名 */
    public static final String HQL_QUERY_NAME_FIND_NODE_BY_TYPE_AND_NAME = "htmlNode.findNodeByTypeAndName";
    public static final String HQL_QUERY_NAME_FIND_NODE_BY_PARENT_AND_TYPE = "htmlNode.findNodeByParentId";
    public static final String HQL_QUERY_NAME_DELETE_NODE_BY_VARIATION_ID = "htmlNode.deleteNodeByVariationId";
    public static final String HQL_QUERY_NAME_FIND_ATTRIBUTE_BY_VARIATION_ID = "htmlNode.findAttributesByVariationId";
    public static final String HQL_QUERY_NAME_FIND_ROOT = "htmlNode.findRoot";
    public static final String HQL_QUERY_NAME_COUNT_BY_FLAG = "htmlNode.countByFlag";
    public static final String HQL_QUERY_NAME_COUNT_TAG_BY_NAME = "htmlNode.countTagByName";
    public static final String HQL_QUERY_NAME_FIND_NODE_BY_PARENT_AND_TYPE_NAME = "htmlNode.findNodeByParentIdAndName";

    public static final String HQL_QUERY_NAME_FIND_ATTRIBUTES_BY_VARIATION_ID_FOR_SCRIPT = "htmlNode.findAttributesByVariationIdForScript";
    public static final String HQL_QUERY_NAME_FIND_NODE_BY_TYPE = "htmlNode.findNodeByType";
    public static final String HQL_QUERY_NAME_FIND_NODE_BY_NAME = "htmlNode.findNodeByName";

    /** [タグを含むDocXpathノード]のnodeElement */
    private static final String ELEMENT_NAME_ROOT = "HTML_ELEMENT";
    /** [属性区分のノードを含むDocXpathノード]のnodeElement */
    private static final String ELEMENT_NAME_ATTRIBUTE = "HTML_ATTRIBUTE";
    /** [テキストのノードを含むDocXpathノード]のnodeElement */
    private static final String ELEMENT_NAME_TEXT = "HTML_TEXT";
    /** nodeElement：名前 */
    private static final String ELEMENT_NAME_NAME = "NAME";
    /** nodeElement：値 */
    private static final String ELEMENT_NAME_VALUE = "VALUE";
    /** HTMLNodeのノードフラグ */
    private static final String ELEMENT_NAME_FLAG = "FLAG";

    /** htmlnode.id */
    private Integer id;
    /** htmlnode.contentsId */
    private Integer contentsId;
    /** htmlnode.variationId */
    private Integer variationId;
    /** htmlnode.parentId */
    private Integer parentId;
    /** htmlnode.name */
    private String name;
    /** htmlnode.value */
    private String value;
    /** htmlnode.type */
    private int type;
    /** htmlnode.flag */
    private String flag;
    /** htmlnode.includedHalfKana */
    private Boolean includedHalfKana = null;
    /** htmlnode.includedWrongChar */
    private Boolean includedWrongChar = null;

    /**
     * Returns an HTML_ELEMENT for this node, or null when the mode does not report it. OVERVIEW
     * always yields a shallow element with NAME, VALUE and FLAG. STYLE_CSS_SELECTOR and SCRIPT
     * always call build. DETAIL, FORM and OBJECTS_TAG_DETAIL build only element-type nodes whose
     * name passes a filter set. Any other mode gives null. HtmlNodesDAO is queried only through
     * build.
     */
    public Node buildNode(final Integer projectId, final int mode, final Document doc) throws Throwable {
        Element elm = null;
        switch (mode) {
            // Unlike build, this branch looks up no children, so text and attribute children are
            // absent. It is also the only output here that carries the flag column.
            case TransformerMap.ANALYZE_REPORT_OVERVIEW:
                // 子孫を含めず、フラグ付きで自分だけのElementをつくる
                elm = doc.createElement(ELEMENT_NAME_ROOT);
                super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
                super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
                super.buildTextElement(elm, ELEMENT_NAME_FLAG, this.flag);
                return elm;
            // These two modes apply no type or name filter, so every node reaching here is built
            // together with its text and attribute children.
            case TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR:
            case TransformerMap.ANALYZE_REPORT_SCRIPT:
                return build(doc, projectId);
            case TransformerMap.ANALYZE_REPORT_DETAIL:
                // Accepts an element whose name equals TAG_SCRIPT or is in FormTagFilterMap. For
                // example, a script element builds here, while a non-element node falls to the
                // break below.
                if (TYPE_ELEMENT == type &&
                        (name.equals(TAG_SCRIPT) ||
                        FormTagFilterMap.instance.contains(name))) {
                    return build(doc, projectId);
                }
                // A DETAIL node that failed the test above cannot pass the form-tag check after
                // the switch either, so it ends as null.
                break;
            case TransformerMap.ANALYZE_REPORT_FORM:
                // FORM relies solely on the form-tag check after the switch.
                break;
            case TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL:
                // Object-tag detail uses ObjectTagFilterMap instead and returns null directly
                // rather than also trying the form filter.
                if (TYPE_ELEMENT == type &&
                        ObjectTagFilterMap.instance.contains(name)) {
                    return build(doc, projectId);
                }
                return null;
            default:
                return null;
        }
        // フォーム系タグの要素のみビルドする
        if (TYPE_ELEMENT == type && FormTagFilterMap.instance.contains(name)) {
            // Only DETAIL and FORM reach this check, and only FORM nodes can actually pass it.
            return build(doc, projectId);
        }
        return null;
    }

    /**
     * Nodeのビルド。{@link #buildNode}のTYPE_ELEMENT用処理。自分の直下の子孫も含めてN
     * odeつくる。
     * @param doc Documentオブジェクト
     * @param mbid mbid。Child取得の為に渡しておく
     * @return elm Elementオブジェクト
     * @throws Throwable
     * @see HtmlNodeBean#buildNode(Integer, int, Document)
     */
    private Element build(final Document doc, final Integer mbid) throws Throwable {
        // Writes the same NAME and VALUE as the overview element but no FLAG. The mbid parameter
        // is the projectId handed over by buildNode and scopes both DAO lookups.
        final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
        super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
        super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
        HtmlNodeBean[] entries = null;
        // Text children are found by mbid, this node's variationId and this node's id as parent,
        // so id and variationId must be set before building.
        entries = HtmlNodesDAO.instance.findNodeByParentAndType(
                mbid, this.variationId, this.id, HtmlNodes.TYPE_TEXT_INTEGER);
        // Walks the array from the end, so the XML holds the texts in reverse of the DAO's order:
        // entries [t1, t2, t3] become HTML_TEXT t3, t2, t1. Text elements are added before any
        // attribute element.
        for (int i = entries.length - 1; i >= 0; i--) {
            super.buildTextElement(elm, ELEMENT_NAME_TEXT, entries[i].value);
        }
        entries = HtmlNodesDAO.instance.findNodeByParentAndType(
                mbid, this.variationId, this.id, HtmlNodes.TYPE_ATTRIBUTE_INTEGER);
        // Each attribute becomes its own HTML_ATTRIBUTE with NAME and VALUE, again in reverse of
        // the returned order.
        for (int i = entries.length - 1; i >= 0; i--) {
            final HtmlNodeBean attr = entries[i];
            final Element attrelm = doc.createElement(ELEMENT_NAME_ATTRIBUTE);
            super.buildTextElement(attrelm, ELEMENT_NAME_NAME, attr.name);
            super.buildTextElement(attrelm, ELEMENT_NAME_VALUE, attr.value);
            elm.appendChild(attrelm);
        }
        return elm;
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // Element-type children are returned in these three modes whether or not buildNode
        // produced an element for this node, so the children of a node that buildNode filters out
        // are still handed out.
        if (TransformerMap.ANALYZE_REPORT_FORM == mode ||
                TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL == mode ||
                TransformerMap.ANALYZE_REPORT_DETAIL == mode) {
            return HtmlNodesDAO.instance.findNodeByParentAndType(mbid, this.variationId, this.id,
                    HtmlNodes.TYPE_ELEMENT_INTEGER);
        }
        // Every other mode, including OVERVIEW, STYLE_CSS_SELECTOR and SCRIPT, treats the node as
        // a leaf.
        return null;
    }

    /**
     * @return id を戻します。
     */
    public Integer getId() {
        return id;
    }
    /**
     * @param id id を投入。
     */
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * contentsIdの値を取得
     * @return contentsIdの値
     */
    public Integer getContentsId() {
        return contentsId;
    }
    /**
     * contentsIdの値を更新
     * @param contentsId contentsIdの値
     */
    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }
    /**
     * variationIdの値を取得
     * @return variationIdの値
     */
    public Integer getVariationId() {
        return variationId;
    }
    /**
     * variationIdの値を更新
     * @param variationId variationIdの値
     */
    public void setVariationId(Integer variationId) {
        this.variationId = variationId;
    }
    /**
     * parentIdの値を取得
     * @return parentIdの値
     */
    public Integer getParentId() {
        return parentId;
    }
    /**
     * @param parentId parentId を投入。
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
    /**
     * @return name を戻します。
     */
    public String getName() {
        return name;
    }
    /**
     * @param name name を投入。
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return value を戻します。
     */
    public String getValue() {
        return value;
    }
    /**
     * @param value value を投入。
     */
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * @return type を戻します。
     */
    public int getType() {
        return type;
    }
    /**
     * @param type type を投入。
     */
    public void setType(int type) {
        this.type = type;
    }
    /**
     * flagの値を取得
     * @return flagの値
     */
    public String getFlag() {
        return flag;
    }
    /**
     * flagの値を更新
     * @param flag flagの値
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }
    /**
     * @return includedHalfKana を戻します。
     */
    public Boolean getIncludedHalfKana() {
        return includedHalfKana;
    }
    /**
     * @param includedHalfKana includedHalfKana を投入します
     */
    public void setIncludedHalfKana(final Boolean includedHalfKana) {
        this.includedHalfKana = includedHalfKana;
    }
    /**
     * @return includedWrongChar を戻します。
     */
    public Boolean getIncludedWrongChar() {
        return includedWrongChar;
    }
    /**
     * @param includedWrongChar includedWrongChar を投入。
     */
    public void setIncludedWrongChar(final Boolean includedWrongChar) {
        this.includedWrongChar = includedWrongChar;
    }
}
