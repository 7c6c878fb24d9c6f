/*
 * Provides an empty WRONG_CHAR element whose children are the contents and variations that
 * ContentsAndVariationDAO reports as including wrong characters for one history id. buildNode
 * returns the bare element in every mode.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * contentsのリストを保持し、XMLに変換する能力を持ったクラス。
 */
public class WrongCharContainer extends AbstractProjectNodable {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "WRONG_CHAR";

    /** HistoryBean.historyId */
    private final Integer historyId;

    /**
     * コンストラクタ。
     */
    public WrongCharContainer(final Integer historyId) {
        this.historyId = historyId;
    }

    /**
     * @see AbstractProjectNodable#AbstractProjectNodable
     */
    public Node buildNode(final Integer mbid, final int mode, final Document doc) {
        return doc.createElement(ELEMENT_NAME_ROOT);
    }

    public AbstractNodable[] loadChild(final Integer mbid, final int mode)
        throws Throwable {
        // Unlike TableNestContainer, the query runs in every mode, keyed by mbid and the stored
        // history id.
        return (AbstractNodable[]) (ContentsAndVariationDAO.instance.findIncludedWrongChar(
                mbid, historyId)).toArray(new AbstractNodable[0]);
    }

}
