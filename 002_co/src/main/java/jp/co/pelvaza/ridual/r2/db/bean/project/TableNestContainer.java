/*
 * Provides an empty TABLE_NEST element whose children are the contents and variations found at a
 * given table nesting depth for one history. buildNode always returns the bare element. loadChild
 * queries ContentsAndVariationDAO only when a positive depth was given.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * contentsのリストを保持し、XMLに変換する能力を持ったクラス。
 */
public class TableNestContainer extends AbstractProjectNodable {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "TABLE_NEST";

    /** HistoryBean.historyId */
    private final Integer historyId;
    /** Table網羅を行う深さ。0以下ならnull */
    private final Integer depth;

    /**
     * コンストラクタ。
     */
    public TableNestContainer(final Integer historyId, final int depth) {
        this.historyId = historyId;
        // Non-positive depths collapse to null: 0 or -1 become null, while 3 stays 3. A null depth
        // makes loadChild return null without querying.
        this.depth = (0 < depth) ? new Integer(depth) : null;
    }

    /**
     * @see AbstractProjectNodable#AbstractProjectNodable
     */
    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        return doc.createElement(ELEMENT_NAME_ROOT);
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // The mode is ignored; only the stored depth decides whether the query runs.
        return (null == depth) ? null : (AbstractNodable[])
                ContentsAndVariationDAO.instance.findByTableDepth(
                        mbid, historyId, depth).toArray(new AbstractNodable[0]);
    }

}
