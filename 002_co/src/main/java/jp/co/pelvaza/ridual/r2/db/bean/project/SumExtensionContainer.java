/*
 * Carries one aggregated row: an extension with its file count and total size. It renders this as
 * EXTENSION_COUNT_AND_SIZE in LOCAL_OVERVIEW mode only. The values are fixed at construction, and
 * the container never has children.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 集計結果を保持し、XMLに変換する能力を持ったクラス。
 */
public class SumExtensionContainer extends AbstractProjectNodable {

    /** nodeElement：拡張子ノードを含むDocXpathノード */
    private static final String ELEMENT_NAME_ROOT          = "EXTENSION_COUNT_AND_SIZE";
    /** nodeElement：拡張子 */
    private static final String ELEMENT_NAME_EXTENSION  = "EXTENSION";
    /** nodeElement：数 */
    private static final String ELEMENT_NAME_COUNT      = "COUNT";
    /** nodeElement：データサイズ */
    private static final String ELEMENT_NAME_SIZE       = "SIZE";

    /** SumExtensionContainer.extension */
    private final String extension;
    /** SumExtensionContainer.count */
    private final int count;
    /** SumExtensionContainer.size */
    private final long size;

    /**
     * コンストラクタ。
     * @param extension 拡張子
     * @param count グループ化した数
     * @param size グループ化したデータサイズの和
     */
    public SumExtensionContainer(final String extension, final Integer count,
            final Long size) {
        this.extension = extension;
        // count and size are unboxed here. A null Integer or Long therefore throws
        // NullPointerException at construction rather than later at build time.
        this.count = count.intValue();
        this.size = size.longValue();
    }

    /**
     * @see AbstractProjectNodable#AbstractProjectNodable
     */
    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        switch (mode) {
            // Only this mode produces output. For example, extension "html" with count 12 and size
            // 34567 yields EXTENSION html, COUNT 12 and SIZE 34567.
            case TransformerMap.LOCAL_OVERVIEW:
                final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
                super.buildTextElement(elm, ELEMENT_NAME_EXTENSION, this.extension);
                super.buildIntElement(elm, ELEMENT_NAME_COUNT, this.count);
                super.buildLongElement(elm, ELEMENT_NAME_SIZE, this.size);
                return elm;
        }
        // All other modes omit the row.
        return null;
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // Leaf: there are no children in any mode.
        return null;
    }

}
