/*
 * Report adapter for the objects tag detail report. It registers an HTML and an XML file name
 * under ANALYZE_REPORT_OBJECTS_TAG_DETAIL, passes null for the CSV name, and supplies the nodes
 * that the base class transforms.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class ObjectsTagDetailTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "objects.tag.detail.html";
	private static final String CSV_FILE_NAME = null;
	private static final String XML_FILE_NAME = "objects.tag.detail.xml";

	public ObjectsTagDetailTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL, projectId, new TransformFiles[] { new TransformFiles(
				TransformerMap.ANALYZE_REPORT_OBJECTS_TAG_DETAIL, htmldir, HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME,
				HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// Nodes are the DAO's objects-tag-detail rows for this project and history, followed by
		// the history bean and then the site bean, so those two always come last. The returned
		// list must accept add.
		List list = ContentsAndVariationDAO.instance.findForObjectsTagDetail(projectId, historyId);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.objects.tag.detail";
	}
}
