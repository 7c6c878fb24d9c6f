/*
 * Report adapter for the rating report. It writes report.html, report.csv and report.xml under
 * ANALYZE_REPORT_REPORT, and its nodes come from a Rating computed at load time instead of a DAO
 * query.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.rating.Rating;

class RatingTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "report.html";
	private static final String CSV_FILE_NAME = "report.csv";
	private static final String XML_FILE_NAME = "report.xml";

	public RatingTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_REPORT, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_REPORT, htmldir,
				HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// The rating is computed fresh each time loadNodes runs, from the project id and both
		// beans. The list returned by doRating must accept the two beans appended after it.
		Rating rating = new Rating(projectId, siteBean, historyBean);
		List list = rating.doRating();
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.rating";
	}
}
