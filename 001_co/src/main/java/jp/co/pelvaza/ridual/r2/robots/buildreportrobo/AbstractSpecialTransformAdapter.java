/*
 * Base for adapters whose document comes from custom logic in getDocument rather than a node tree;
 * each holds a target file and an entry name.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

import org.w3c.dom.Document;

/**
 * ロジック的に特別なファイル
 */
abstract class AbstractSpecialTransformAdapter extends AbstractTransformAdapter {
	public final File file;
	public final String entry;
	
	public AbstractSpecialTransformAdapter(int mode, Integer projectId, File dir, String filename, String entry, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		super(mode, projectId, site, history);
		// A null filename leaves file null; otherwise the file is resolved under dir.
		this.file = filename == null ? null : new File(dir, filename);
		this.entry = entry;
	}
	
	public AbstractSpecialTransformAdapter(int mode, Integer projectId, File dir, String entry, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		super(mode, projectId, site, history);
		// This constructor stores the directory itself as the file.
		this.file = dir;
		this.entry = entry;
	}
	
	public abstract Document getDocument() throws Throwable;
}
