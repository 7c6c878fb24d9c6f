/*
 * Names the shared contents-and-variation container PARENT_CONTENTS_AND_VARIATION. Building and
 * child loading are inherited unchanged, so the root element name is its only difference.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

/**
 * ContentsBeanとContentsVariationBeanを一まとめにし、それを XML に変換する能力を持
 * ったクラス。
 */
public class ParentContentsAndVariationContainer extends
        AbstractContentsAndVariationContainer {

    /** DocXpathノード */
    private static final String ELEMENT_NAME_ROOT = "PARENT_CONTENTS_AND_VARIATION";

    /**
     * コンストラクタ
     * @param contents
     * @param variation
     */
    public ParentContentsAndVariationContainer(final ContentsBean contents,
            final ContentsVariationBean variation) {
        super(ELEMENT_NAME_ROOT, contents, variation);
    }

}
