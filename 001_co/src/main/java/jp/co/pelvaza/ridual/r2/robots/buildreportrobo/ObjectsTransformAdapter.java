/*
 * Report adapter for the objects report. It registers objects.html and objects.xml under
 * ANALYZE_REPORT_OBJECTS, with null as the CSV name, and loads its nodes from the contents DAO.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class ObjectsTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "objects.html";
	private static final String CSV_FILE_NAME = null;
	private static final String XML_FILE_NAME = "objects.xml";

	public ObjectsTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		super(TransformerMap.ANALYZE_REPORT_OBJECTS, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_OBJECTS, htmldir,
				HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) }, siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// The DAO's objects rows for this project and history come first, then the history bean
		// and the site bean are appended. The list returned by findForObjects must be modifiable.
		List list = ContentsAndVariationDAO.instance.findForObjects(projectId, historyId);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.objects";
	}
}
