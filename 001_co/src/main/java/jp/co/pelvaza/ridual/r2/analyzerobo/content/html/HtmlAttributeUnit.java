package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Attr;

interface HtmlAttributeUnit {

	/**
	 * @param elmname 下位互換のために要素名がわかるようにする
	 * @param attr
	 * @param hcpu
	 * @param config
	 * @param htmlAnaData
	 * @param nodeAnaData
	 */
	void play(String elmname, Attr attr, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData,
			HtmlNodeAnaData nodeAnaData);

}
