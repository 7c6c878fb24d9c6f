/*
 * Lists contents whose HTML nodes carry FLAG_OBJECT_ONLY. It does so by passing the OBJECT_ONLY
 * element name, that flag and the history id to the shared flag-search base.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * Objectタグ単独埋め込みcontentsのリストを保持し、XMLに変換する能力を持ったクラス。
 */
public class ObjectOnlyContainer extends AbstractFindByNodeFlagContainer {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "OBJECT_ONLY";

    /**
     * コンストラクタ
     * @param historyId HistoryBeanのhistoryId
     */
    public ObjectOnlyContainer(final Integer historyId) {
        super(ELEMENT_NAME_ROOT, HtmlNodeBean.FLAG_OBJECT_ONLY, historyId);
    }

}
