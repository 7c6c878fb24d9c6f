/*
 * Base for adapters that produce one output per node: subclasses load the node list, build a
 * document for a given node and derive a name for it.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

import org.w3c.dom.Document;

/**
 * 多重ループするファイル
 */
abstract class AbstractMultiTransformAdapter extends AbstractBuildDocumentTransformAdapter {
	public AbstractMultiTransformAdapter(int mode, Integer projectId, File htmldir, File csvdir, File xmldir, String htmlentry, String csventry, String xmlentry, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		// One set of html, csv and xml directories and entry names is wrapped as a single-element
		// TransformFiles array.
		super(mode, projectId, new TransformFiles[]{new TransformFiles(mode, htmldir, csvdir, xmldir, htmlentry, csventry, xmlentry)}, site, history);
	}
	
	public abstract Document buildDocument(AbstractNodable node) throws Throwable;
	
	/**
	 * Redeclared public here, widening the protected access of the parent.
	 */
	public abstract AbstractNodable[] loadNodes() throws Throwable;
	
	public abstract String buildName(AbstractNodable node);
}
