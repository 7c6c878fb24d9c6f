/*
 * Renders a child content item found through a CSS node, as CHILD_WITH_CSS_NODE, and keeps that
 * CSSNodeBean for output. In the detail report mode, buildNode adds the variation's content type
 * and a CSS_NODE entry. For import-style nodes that entry is the IMPORT constant; otherwise it is
 * the node's value. loadChild ignores mode and always loads the variation's selector nodes and
 * then its CSS-linked children.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSSノードを伴う子コンテンツを出力するためのクラスです。
 */
public class ChildWithCSSNodeContainer extends AbstractContentsAndVariationContainer {
	private static final String ELEMENT_NAME_ROOT = "CHILD_WITH_CSS_NODE";
	private static final String ELEMENT_NAME_CSS_NODE = "CSS_NODE";
	
	/**
	 * The CSS node through which this child was reached. It is read only when the detail-mode
	 * CSS_NODE element is built.
	 */
	private final CSSNodeBean node;
	
	/**
	 * コンストラクタです。
	 * @param contents ContentsBeanのインスタンス
	 * @param variation ContentsVariationBeanのインスタンス
	 * @param node CSSNodeBeanのインスタンス
	 */
	public ChildWithCSSNodeContainer(ContentsBean contents, ContentsVariationBean variation, CSSNodeBean node) {
		super(ELEMENT_NAME_ROOT, contents, variation);
		this.node = node;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm = (Element) super.buildNode(projectId, mode, doc);

		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			super.buildTextElement(elm, ELEMENT_NAME_RIDUAL_CONTENT_TYPE, this.variation.getRidualContentType());
			// equals is called on node.getType(), so the node's type must be non-null in detail
			// mode. An import-style node shows IMPORT instead of its value.
			super.buildTextElement(elm, ELEMENT_NAME_CSS_NODE, this.node.getType().equals(CSSNodeBean.TYPE_IMPORT_STYLE) ? CSSNodeBean.IMPORT : this.node.getValue());
			break;
		default:
		}
		
		return elm;
	}

	/**
	 * {@inheritDoc}
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode)
			throws Throwable {
		// There is no mode switch here, unlike the other containers. Every mode runs both queries,
		// and the result is always an array, never null. Selector nodes come first, then
		// CSS-linked children, which needs the first list to be mutable.
		Integer variationId = this.variation.getId();
		List<AbstractNodable> list = CSSNodesDAO.instance.findSelectorNodesByVariationId(projectId, variationId);
		list.addAll(ContentsAndVariationDAO.instance.findChildWithCSSNode(projectId, variationId));
		return list.toArray(new AbstractNodable[0]);
	}
}
