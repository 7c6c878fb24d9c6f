/*
 * Report adapter for the quality report. It is registered under ANALYZE_REPORT_ACCESSIBILITY and
 * writes quality.html and quality.xml, and it declares no CSV constant, passing null in that slot.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class QualityTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "quality.html";
	private static final String XML_FILE_NAME = "quality.xml";

	public QualityTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_ACCESSIBILITY, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_ACCESSIBILITY,
				htmldir, HTML_FILE_NAME, csvdir, null, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) },
				siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// Nodes are the accessibility messages found for this project and history, then the
		// history bean and the site bean, appended in that order.
		List list = ContentsAndVariationDAO.instance.findAccessibilityMessages(projectId, historyId);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.quality";
	}
}
