/*
 * Sets the table stacking mode on the node data of each table element. Nothing else about the
 * element is analysed.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import org.w3c.dom.Element;

/**
 * TABLE要素のHTML解析を行います。
 */
public class TableHtmlElementUnit extends AbstractHtmlElementUnit {
		public String[] getKeys() {return new String[]{"table"};}

		public void play(Element elm, HtmlContentProcessingUnit hcpu,
			HtmlAnaConfig config,
			HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
			nodeAnaData.stacking = HtmlNodeAnaData.STACKING_TABLE;
		}
}
