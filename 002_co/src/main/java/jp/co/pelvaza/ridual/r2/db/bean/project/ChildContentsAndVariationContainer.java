/*
 * Renders a child content item, with its variation, as CHILD_CONTENTS_AND_VARIATION. Rendering
 * starts from the shared container element and, only in the detail report mode, adds the
 * variation's content type. In that same mode, when the variation is a CSS stylesheet, loadChild
 * descends one level. It gathers the stylesheet's selector nodes and then the related entries from
 * findChildWithCSSNode, both keyed by projectId and the variation id.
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
 * このプロジェクトの子コンテンツを出力するためのクラスです。
 */
public class ChildContentsAndVariationContainer extends AbstractContentsAndVariationContainer {
	private static final String ELEMENT_NAME_ROOT = "CHILD_CONTENTS_AND_VARIATION";
	
	/**
	 * コンストラクタです。
	 * @param contents ContentsBeanのインスタンス
	 * @param variation ContentsVariationBeanのインスタンス
	 */
	public ChildContentsAndVariationContainer(ContentsBean contents, ContentsVariationBean variation) {
		// The root element name is passed up so that the shared buildNode creates the right
		// element.
		super(ELEMENT_NAME_ROOT, contents, variation);
	}

	/**
	 * {@inheritDoc}
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		// The superclass result is cast to Element so that extra children can be appended to it.
		// Outside the detail mode it is returned unchanged.
		Element elm = (Element) super.buildNode(projectId, mode, doc);
		
		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			super.buildTextElement(elm, ELEMENT_NAME_RIDUAL_CONTENT_TYPE, this.variation.getRidualContentType());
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
		// Descends only in mode 12, and there only for a CSS stylesheet variation; all other
		// cases stop here with null.
		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			// スタイルシートの場合のみ子ノードを読み込む
			if (ContentsVariationBean.TYPE_HTMLACCESSORY_STYLESHEETFILE_CSS == this.variation.getType()) {
				Integer variationId = this.variation.getId();
				// Selector nodes come first and CSS-linked children are appended after them. This
				// relies on the first DAO list being mutable.
				List<AbstractNodable> list = CSSNodesDAO.instance.findSelectorNodesByVariationId(projectId, variationId);
				list.addAll(ContentsAndVariationDAO.instance.findChildWithCSSNode(projectId, variationId));
				return list.toArray(new AbstractNodable[0]);
			} else {
				return null;
			}
		default:
			return null;
		}
	}
}
