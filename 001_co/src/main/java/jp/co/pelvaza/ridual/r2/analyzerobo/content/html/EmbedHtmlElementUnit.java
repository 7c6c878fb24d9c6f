/*
 * Sets the node flag of an embed element from where it sits relative to object elements. A child
 * object gives "embed.+object", an object parent gives "embed.inObject", and anything else gives
 * "embed.only".
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EmbedHtmlElementUnit extends AbstractHtmlElementUnit {

	/* (非 Javadoc)
	 * @see jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlElementUnit#getKeys()
	 */
	public String[] getKeys() {
		return new String[]{"embed"};
	}
	
	/* (非 Javadoc)
	 * @see jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlElementUnit#play(org.w3c.dom.Element, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlContentProcessingUnit, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlAnaConfig, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlAnaData, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlNodeAnaData)
	 */
	public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
		// objectエレメントとの位置関係に応じたフラグを設定する
		nodeAnaData.nodeFlag = this.getFlag(elm);
	}
	
	/**
	 * The child check runs before the parent check, so an embed that both contains an object and
	 * sits inside one gets "embed.+object".
	 */
	private String getFlag(Element elm) {
		
		// 子にobjectエレメントがある場合
		if ( super.existsChildTag(elm, "object") ) {
			return "embed.+object";
		}
		
		// 親がobjectエレメントの場合
		Node parent = elm.getParentNode();
		// A null parent, as for an element with no parent node, skips the name test and falls
		// through to "embed.only".
		if ( parent != null && parent.getNodeName().equals("object") ) {
			return "embed.inObject";
		}
		
		// embedエレメントしかない場合
		return "embed.only";
	}

}
