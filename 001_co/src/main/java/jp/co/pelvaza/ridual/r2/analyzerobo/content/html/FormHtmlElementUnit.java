package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.dom.Element;

public class FormHtmlElementUnit extends AbstractHtmlElementUnit {

	/* (非 Javadoc)
	 * @see jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlElementUnit#getKeys()
	 */
	public String[] getKeys() {
		return new String[]{"form"};
	}

	/* (非 Javadoc)
	 * @see jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlElementUnit#play(org.w3c.dom.Element, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlContentProcessingUnit, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlAnaConfig, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlAnaData, jp.co.pelvaza.ridual.r2.analyzerobo.content.html.HtmlNodeAnaData)
	 */
	public void play(Element elm, HtmlContentProcessingUnit hcpu, HtmlAnaConfig config, HtmlAnaData htmlAnaData, HtmlNodeAnaData nodeAnaData) {
		
		///// スタック
		
		// FormPara スタッキング
		nodeAnaData.stacking = HtmlNodeAnaData.STACKING_FORM;
		
		// form 要素がネストしているかのチェック
		this.checkNest( config, htmlAnaData );
		
		///// GET and POST
		
		// Get or Post のチェック
		boolean isPost = this.isPost( elm, config );
		
		///// action の 有効性チェック
		
		// アクションの取得と、チェック
		String action = this.getAndCheckAction( elm, config );
		
		///// action のURL を関連として設定
		
		if ( !config.isInnerAndDepthAndTraceLink) {
			// Without trace-link, inner content and remaining depth, no relation is recorded.
			return;
		}
		
		// action が無い場合
		if ( action == null ) {
			return;
		}
		
		nodeAnaData.relationType = "html.form";
		nodeAnaData.relationURL = action;
		nodeAnaData.isPost = isPost;
		nodeAnaData.relationAttribute = "action";
	}
	
	/**
	 * @param config
	 * @param htmlAnaData
	 */
	private void checkNest(HtmlAnaConfig config, HtmlAnaData htmlAnaData) {
		
		if ( htmlAnaData.formNodeAnaDataStack.empty() ) {
			return;
		}
		
		ProjectLogDAO.instance.recordIssueVariation(
				config.projectId, 
				"analyze.html", 
				"AnalyzeRobo.HTML.form.nest",
				config.historyId,
				config.contentsId,
				config.variationId,
				null, 
				null);		
	}

	/**
	 * @param elm
	 * @param config
	 * @return
	 */
	private boolean isPost(Element elm, HtmlAnaConfig config) {
		
		final String method = elm.getAttribute("method");
		
		// An absent method attribute, or an empty one, is treated as GET without logging an issue.
		if ( method == null ) {
			return false;
		}
		
		if ( method.length() <= 0 ) {
			return false;
		}
		
		if ( method.equalsIgnoreCase("post") ) {
			return true;
		}
		
		if ( method.equalsIgnoreCase("get") ) {
			return false;
		}
		
		// Only a method other than post or get, in any case, is logged, and it is then treated as
		// GET.
		ProjectLogDAO.instance.recordIssueVariation(
				config.projectId, 
				"analyze.html", 
				"AnalyzeRobo.HTML.form.method",
				config.historyId,
				config.contentsId,
				config.variationId,
				new Object[]{method}, 
				null);
		
		return false;
	}
	
	/**
	 * <code>action</code> 属性がない、または空の場合はnull、<br/>
	 * そうでない場合は<code>action</code>を返す。
	 * @param elm
	 * @param config
	 * @return
	 */
	private String getAndCheckAction(Element elm, HtmlAnaConfig config) {
		
		final String action = elm.getAttribute("action");
		
		// 無い場合 (the DOM gives an empty string for a missing attribute, so the node is checked)
		if ( elm.getAttributeNode("action") == null ) {
			
			ProjectLogDAO.instance.recordIssueVariation(
					config.projectId, 
					"analyze.html", 
					"AnalyzeRobo.HTML.form.action.none",
					config.historyId,
					config.contentsId,
					config.variationId,
					null, 
					null);
			
			return null;
		}
		
		// 空の場合
		if ( action.trim().length() <= 0 ) {
			
			ProjectLogDAO.instance.recordIssueVariation(
					config.projectId, 
					"analyze.html", 
					"AnalyzeRobo.HTML.form.action.empty",
					config.historyId,
					config.contentsId,
					config.variationId,
					null, 
					null);
			
			return null;
		}
		
		return action;
	}
	
}
