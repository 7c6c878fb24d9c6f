/*
 * Adds the table nesting depth found by a search to the shared contents-and-variation container.
 * It builds the base element under the NEST_TABLE_CONTENTS_AND_VARIATION name and appends the
 * depth.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ContentsBeanとContentsVariationBeanを一まとめにし、それを XML に変換する能力を持
 * ったクラス。テーブルのネストの深さも付加する。
 */
public class NestTableContentsAndVariationContainer extends
        AbstractContentsAndVariationContainer {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "NEST_TABLE_CONTENTS_AND_VARIATION";
    /** 検索結果のnestの深さ */
    private final Integer depth;

    /**
     * コンストラクタ
     *
     * @param contents
     * @param variation
     * @param depth nestの深さ
     */
    public NestTableContentsAndVariationContainer(
            final ContentsBean contents,
            final ContentsVariationBean variation, final Integer depth) {
        super(NestTableContentsAndVariationContainer.ELEMENT_NAME_ROOT, contents, variation);
        this.depth = depth;
    }

    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        final Element elm = (Element) super.buildNode(mbid, mode, doc);
        // The inherited buildNode result is cast to Element before the depth is written under the
        // inherited ELEMENT_NAME_MAX_NEST_TABLE name. The depth appears in every mode in which the
        // base builds.
        super.buildElement(elm, ELEMENT_NAME_MAX_NEST_TABLE, this.depth);
        return elm;
    }

}
