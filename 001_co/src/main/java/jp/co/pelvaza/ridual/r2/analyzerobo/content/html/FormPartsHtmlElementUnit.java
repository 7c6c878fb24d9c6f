package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.dom.Element;

public class FormPartsHtmlElementUnit extends AbstractHtmlElementUnit {

	/* (非 Javadoc)
	 * @see jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlElementUnit#getKeys()
	 */
	public String[] getKeys() {
		return new String[]{"input", "select", "textarea"};
	}
	
	public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {

		if ( !config.isInnerAndDepthAndTraceLink) {
			return;
		}
		
		///// name のチェックと、保存
		
		if ( htmlAnaData.formNodeAnaDataStack.empty() ) {
			// Parts outside any form are ignored; a non-empty stack means an enclosing form
			// exists.
			return;
		}
		
		// form 要素内部であることは保証されている
		
		// name 属性を読み込む
		final String name = elm.getAttribute("name");
		
		// The DOM gives an empty string for a missing attribute, so its presence is checked by node.
		if ( elm.getAttributeNode("name") == null ) {
			// A missing name is skipped silently, while a blank name is logged.
			return;
		}
		
		if ( name.trim().length() <= 0 ) {
			
			ProjectLogDAO.instance.recordIssueVariation(
					config.projectId, 
					"analyze.html", 
					"AnalyzeRobo.HTML.formparts.emptyname",
					config.historyId,
					config.contentsId,
					config.variationId,
					new Object[]{nodeAnaData.name},
					null);
			
			return;
		}
		
		///// name の保存
		
		// 直近のForm要素
		final HtmlNodeAnaData formNodeAnaData = (HtmlNodeAnaData) htmlAnaData.formNodeAnaDataStack.lastElement();
		formNodeAnaData.formParaMap.putPara(name, null);
	}

}
