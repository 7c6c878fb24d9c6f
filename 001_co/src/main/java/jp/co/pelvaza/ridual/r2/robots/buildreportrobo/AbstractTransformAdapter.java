/*
 * Common immutable settings for report adapters: mode, project id, site and history beans, and the
 * history id taken from the bean; subclasses name their robot type.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;

abstract class AbstractTransformAdapter {
	public final int mode;
	public final Integer projectId;
	public final Integer historyId;
	public final AnalyzeHistoryBean historyBean;
	public final AnalyzeSiteConfigBean siteBean;

	public AbstractTransformAdapter(int mode, Integer projectId, AnalyzeSiteConfigBean site, AnalyzeHistoryBean history) {
		this.mode = mode;
		this.projectId = projectId;
		this.siteBean = site;
		this.historyBean = history;
		// history must be non-null, or construction throws NullPointerException.
		this.historyId = history.getId();
	}

	public abstract String getRoboType();
}
