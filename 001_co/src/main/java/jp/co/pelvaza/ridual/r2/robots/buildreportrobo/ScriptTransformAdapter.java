/*
 * Report adapter for the script report. It writes script.html, script.csv and script.xml under
 * ANALYZE_REPORT_SCRIPT from the script rows of one history.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class ScriptTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "script.html";
	private static final String CSV_FILE_NAME = "script.csv";
	private static final String XML_FILE_NAME = "script.xml";

	public ScriptTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_SCRIPT, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_SCRIPT,
				htmldir, HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// The DAO's script rows come first, followed by the history bean and the site bean. The
		// list returned by findScript must be modifiable for the two appends.
		List list = ContentsAndVariationDAO.instance.findScript(projectId, historyId);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.script";
	}
}
