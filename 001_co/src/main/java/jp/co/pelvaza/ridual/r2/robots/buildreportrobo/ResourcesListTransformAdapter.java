/*
 * Report adapter for the resources list. It writes resources.html, resources.csv and resources.xml
 * under ANALYZE_REPORT_RESOURCE from the resource rows of one history.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class ResourcesListTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "resources.html";
	private static final String CSV_FILE_NAME = "resources.csv";
	private static final String XML_FILE_NAME = "resources.xml";

	public ResourcesListTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_RESOURCE, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_RESOURCE,
				htmldir, HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME,
				HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// The DAO's resource rows for this project and history come first, then the history and
		// site beans are appended. findResources must return a list that accepts add.
		List list = ContentsAndVariationDAO.instance.findResources(projectId, historyId);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.resource.list";
	}
}
