package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Attr;

public class EventHtmlAttributeUnit implements HtmlAttributeUnit {

	/**
	 * イベントハンドラが存在した場合に呼ばれる.
	 * Javaカスタム属性としても登録可能
	 * @param elmname
	 * @param attr
	 * @param hcpu
	 * @param config
	 * @param htmlAnaData
	 * @param nodeAnaData
	 */
	public void play(String elmname,  Attr attr, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
		
		// Any attribute mapped to this unit overwrites the node flag, whatever the element or
		// attribute value.
		nodeAnaData.nodeFlag = "event.handler";
	}

}
