package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * Objectタグ同時埋め込みcontentsのリストを保持し、XMLに変換する能力を持ったクラス。
 */
public class ObjectEmbedContainer extends AbstractFindByNodeFlagContainer {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "OBJECT_EMBED";

    /**
     * コンストラクタ
     * @param historyId HistoryBeanのhistoryId
     */
    public ObjectEmbedContainer(final Integer historyId) {
        // The node flag pattern is "object.+embed".
        super(ELEMENT_NAME_ROOT, "object.+embed", historyId);
    }

}
