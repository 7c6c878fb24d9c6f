/*
 * Report adapter for the objects tag report. Instead of querying a DAO, it hands the base class
 * the site and history beans plus four containers created from the history id.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.EmbedObjectContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.EmbedOnlyContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ObjectEmbedContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ObjectOnlyContainer;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class ObjectsTagTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String HTML_FILE_NAME = "objects.tag.html";
	private static final String CSV_FILE_NAME = null;
	private static final String XML_FILE_NAME = "objects.tag.xml";

	public ObjectsTagTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean)
	{
		// A single output set, objects.tag.html and objects.tag.xml, with null passed for the CSV
		// name.
		super(TransformerMap.ANALYZE_REPORT_OBJECTS_TAG, projectId, new TransformFiles[] { new TransformFiles(TransformerMap.ANALYZE_REPORT_OBJECTS_TAG,
				htmldir, HTML_FILE_NAME, csvdir, CSV_FILE_NAME, xmldir, XML_FILE_NAME, HTML_FILE_NAME, null, null) },
				siteBean, historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// Order is fixed: site bean, history bean, then the object/embed, object-only, embed-only
		// and embed/object containers, each built from the inherited historyId. The beans come
		// first here, unlike the list-based adapters, which append them last.
		return new AbstractNodable[] { siteBean, historyBean, new ObjectEmbedContainer(historyId),
				new ObjectOnlyContainer(historyId), new EmbedOnlyContainer(historyId), new EmbedObjectContainer(historyId) };
	}

	@Override
	public String getRoboType()
	{
		return "transform.objects.tag";
	}
}
