/*
 * Lists contents whose HTML nodes carry FLAG_OBJECT_EMBED. It does so by passing the OBJECT_EMBED
 * element name, that flag and the history id to the shared flag-search base.
 */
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
        super(ELEMENT_NAME_ROOT, HtmlNodeBean.FLAG_OBJECT_EMBED, historyId);
    }

}
