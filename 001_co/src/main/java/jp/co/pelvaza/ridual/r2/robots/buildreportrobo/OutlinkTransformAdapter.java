/*
 * Report adapter for the outlink report. It registers HTML, CSV and XML outputs under
 * ANALYZE_REPORT_OUTLINK and feeds the base class the contents that are not inner, plus the
 * history and site beans.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class OutlinkTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "outlink.html";
	private static final String CSV_FILE_NAME = "outlink.csv";
	private static final String XML_FILE_NAME = "outlink.xml";

	public OutlinkTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_OUTLINK, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_OUTLINK, htmldir,
				HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// isInner false selects the opposite set to the map and page list, which pass true; the
		// history and site beans are then appended after the rows.
		List list = ContentsAndVariationDAO.instance.findByIsInner(projectId, historyId, false);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.outlink";
	}
}
