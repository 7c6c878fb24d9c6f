/*
 * Renders a child content item that was reached through an HTML tag and attribute, as
 * CHILD_WITH_TAG. The tag and attribute names are fixed at construction and are written, together
 * with the variation's content type, only in the detail report mode. loadChild is not overridden
 * here, so child loading comes from the superclass.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * タグと属性を伴う子コンテンツを出力するためのクラスです。
 */
public class ChildWithTagContainer extends AbstractContentsAndVariationContainer {
	private static final String ELEMENT_NAME_ROOT = "CHILD_WITH_TAG";
	private static final String ELEMENT_NAME_TAG = "TAG";
	private static final String ELEMENT_NAME_ATTR = "ATTRIBUTE";
	
	/**
	 * Set once in the constructor and read only by buildNode in detail mode.
	 */
	private final String tag;
	private final String attr;
	
	/**
	 * コンストラクタです。
	 * @param contents ContentsBeanのインスタンス
	 * @param variation ContentsVariationBeanのインスタンス
	 * @param tag タグ名
	 * @param attr 属性名
	 */
	public ChildWithTagContainer(ContentsBean contents, ContentsVariationBean variation, String tag, String attr) {
		super(ELEMENT_NAME_ROOT, contents, variation);
		this.tag = tag;
		this.attr = attr;
	}

	/**
	 * {@inheritDoc}
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm = (Element) super.buildNode(projectId, mode, doc);

		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			// TAG and ATTRIBUTE are written before the content type, which sets their order inside
			// the element.
			super.buildTextElement(elm, ELEMENT_NAME_TAG, this.tag);
			super.buildTextElement(elm, ELEMENT_NAME_ATTR, this.attr);
			super.buildTextElement(elm, ELEMENT_NAME_RIDUAL_CONTENT_TYPE, this.variation.getRidualContentType());
			break;
		default:
		}
		
		return elm;
	}
}
