package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the element units; gives them a check for a child element.
 */
public abstract class AbstractHtmlElementUnit implements HtmlElementUnit {

	/**
	 * デフォルトコンストラクタ
	 */
	public AbstractHtmlElementUnit() {
	}

	/**
	 * Tells whether a direct child element of elm has the name tag, ignoring case.
	 * @param elm 親エレメント
	 * @param tag 子エレメント名
	 * @return 子にあればtrue
	 */
	protected boolean existsChildTag(Element elm, String tag) {
		NodeList nl = elm.getChildNodes();
		// Only direct children are checked, not deeper descendants; the node type test skips text
		// and comment nodes before any name is compared.
		for (int i = 0, len = nl.getLength(); i < len; i++) {
			Node node = nl.item(i);
			if (Node.ELEMENT_NODE == node.getNodeType() && node.getNodeName().equalsIgnoreCase(tag)) {
				return true;
			}
		}
		return false;
	}
}
