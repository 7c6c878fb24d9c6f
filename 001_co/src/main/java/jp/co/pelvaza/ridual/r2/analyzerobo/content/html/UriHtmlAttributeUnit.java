/*
 * Classifies a URI attribute by its scheme. When link tracing applies and no flag was set, it
 * records the attribute as a relation to follow.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Attr;

/**
 * URI属性のHTML解析を行います。
 */
class UriHtmlAttributeUnit implements HtmlAttributeUnit {
	public void play(String elmname, Attr attr,
		HtmlContentProcessingUnit hcpu,
		HtmlAnaConfig config,
		HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
		//スキームを取得し、対応するフラグを設定
		int i = nodeAnaData.value.str.indexOf(":");
		if(i > 0){
			String key = nodeAnaData.value.str.substring(0, i);
			nodeAnaData.nodeFlag = (String)SupplementSetVariationMap.instance.getLower(key);
		}
		
		//リンクを辿る場合はリレーション情報を設定
		if(config.isInnerAndDepthAndTraceLink && nodeAnaData.nodeFlag == null){
			nodeAnaData.relationAttribute = nodeAnaData.name;
			nodeAnaData.relationURL = nodeAnaData.value.str;
			nodeAnaData.relationType = "html.attribute";
		}
	}
}
