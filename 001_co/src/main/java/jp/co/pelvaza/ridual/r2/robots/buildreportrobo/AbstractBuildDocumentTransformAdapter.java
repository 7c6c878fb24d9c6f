/*
 * Adapters of this kind build their DOM by loading root nodes from the database and passing them,
 * with mode and project id, to TransformerMap; subclasses supply only loadNodes. Each holds the
 * TransformFiles that describe its output, plus an optional SimpleTransformFiles array.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;

/**
 * DBから読み込んだデータツリーからXSLTにより直接入出力
 */
abstract class AbstractBuildDocumentTransformAdapter extends AbstractTransformAdapter {
	public final TransformFiles[] files;
	public final SimpleTransformFiles[] simplefiles;
	
	public AbstractBuildDocumentTransformAdapter(int mode, Integer projectId, TransformFiles[] files, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		super(mode, projectId, site, history);
		this.files = files;
		// The shorter constructor leaves simplefiles null, so readers must check it before use.
		this.simplefiles = null;
	}
	
	public AbstractBuildDocumentTransformAdapter(int mode, Integer projectId, TransformFiles[] files, SimpleTransformFiles[] simplefiles, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		super(mode, projectId, site, history);
		this.files = files;
		this.simplefiles = simplefiles;
	}
	
	/**
	 * Nothing is cached: each call reloads the nodes and builds a new document.
	 */
	public Document buildDocumentNoCache() throws Throwable {
		AbstractNodable[] rootNodes = loadNodes();
		return TransformerMap.instance.buildDOMDocumentWithVer(mode, projectId, rootNodes);
	}
	
	protected abstract AbstractNodable[] loadNodes() throws Throwable;
}
