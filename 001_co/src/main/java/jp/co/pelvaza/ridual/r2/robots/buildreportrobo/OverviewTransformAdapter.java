/*
 * Report adapter for the overview report. It writes index.html, index.csv and index.xml under
 * ANALYZE_REPORT_OVERVIEW from one node only.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class OverviewTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "index.html";
	private static final String CSV_FILE_NAME = "index.csv";
	private static final String XML_FILE_NAME = "index.xml";

	public OverviewTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_OVERVIEW, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_OVERVIEW, htmldir,
				HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// Only the history bean is supplied; the site bean is not part of this report's input,
		// although the constructor still receives it.
		return new AbstractNodable[] { historyBean };
	}

	@Override
	public String getRoboType()
	{
		return "transform.overview";
	}
}
