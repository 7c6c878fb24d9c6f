/*
 * Holds the fixed settings for analysing one content variation, built once in the constructor from
 * the project id, the content and variation beans, the crawl depth, a file limit and option bit
 * flags. Ids are read out of the beans, the option bits are tested into booleans, and the
 * content's URL is built from the variation. A malformed URL or URI makes construction throw.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;

/**
 * HTML　Anlication の実行条件の管理
 */
class HtmlAnaConfig {

	public final Integer projectId;
	public final Integer historyId;
	public final Integer contentsId;
	public final Integer variationId;
	public final ContentsBean content;
	public final ContentsVariationBean variation;
	public final int depth;
	public final int depthNext;
	
	public final int filesLimit;
	
	public final int analyzeOptionFlags;
	public final boolean isSaveNode;
	public final boolean isInnerAndDepthAndTraceLink;
	public final URL parentURL;
	
	public HtmlAnaConfig(Integer projectId, ContentsBean content, ContentsVariationBean variation, int depth, int filesLimit, int analyzeOptionFlags) throws MalformedURLException, URISyntaxException  {
		
		this.projectId = projectId;
		this.historyId = content.getHistoryId();
		this.content = content;
		this.variation = variation;
		this.depth = depth;
		this.filesLimit = filesLimit;
		this.analyzeOptionFlags = analyzeOptionFlags;
		
		this.contentsId = content.getId();
		this.variationId = variation.getId();
		// ノード保存フラグ
		this.isSaveNode = (analyzeOptionFlags&AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_NODE) != 0;
		// リンク追跡フラグ
		final boolean isTraceLink = (analyzeOptionFlags&AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_HTML_LINK) != 0;
		// Links are traced only when the link flag is set, depth is above zero and the content is
		// inner. For example, depth 1 on inner content with the flag set gives true, while depth 0
		// gives false.
		this.isInnerAndDepthAndTraceLink = isTraceLink && depth > 0 && content.getIsInner();
		
		// This is the depth passed on to linked pages one level down, so depth 3 gives 2.
		this.depthNext = depth - 1;
		this.parentURL = content.buildURL(variation);
	}

}
