/*
 * Report adapter for the page list. It is the only adapter here with two TransformFiles entries
 * and a SimpleTransformFiles entry: the main pages report, an icon variant, and a
 * sitemap4google.xml file built with SP_GOOGLE_SITEMAP in xmldir. All three are fed the same
 * inner-page nodes.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.File;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

class PagesListTransformAdapter extends AbstractBuildDocumentTransformAdapter
{
	private static final String						HTML_FILE_NAME			= "pages.html";
	private static final String						CSV_FILE_NAME			= "pages.csv";
	private static final String						XML_FILE_NAME			= "pages.xml";
	private static final String						HTML_FILE_NAME_ICON		= "pages.icon.html";
	private static final String						SIMPLE_FILE_NAME		= "sitemap4google.xml";

	public PagesListTransformAdapter(Integer projectId, File htmldir, File csvdir, File xmldir, AnalyzeSiteConfigBean siteBean,
			AnalyzeHistoryBean historyBean)
	{
		super(
				TransformerMap.ANALYZE_REPORT_PAGES,
				projectId,
				new TransformFiles[] {
						new TransformFiles(TransformerMap.ANALYZE_REPORT_PAGES,
																htmldir,
																HTML_FILE_NAME,
																csvdir,
																CSV_FILE_NAME,
																xmldir,
																XML_FILE_NAME,
																HTML_FILE_NAME, null, null),
						new TransformFiles(TransformerMap.ANALYZE_REPORT_PAGES_ICON,
																htmldir,
																HTML_FILE_NAME_ICON,
																csvdir,
																null,
																xmldir,
																null, null, null, null)
				},
				new SimpleTransformFiles[] { new SimpleTransformFiles(TransformerMap.SP_GOOGLE_SITEMAP, xmldir,
																																SIMPLE_FILE_NAME, null) }, siteBean,
				historyBean);
	}

	@SuppressWarnings("unused")
	@Override
	protected AbstractNodable[] loadNodes() throws Throwable
	{
		// Pages with isInner true for this project and history, followed by the history and site
		// beans. The list returned by findPagesByIsInner must be modifiable.
		List list = ContentsAndVariationDAO.instance.findPagesByIsInner(projectId, historyId, true);
		list.add(historyBean);
		list.add(siteBean);
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	@Override
	public String getRoboType()
	{
		return "transform.page.list";
	}
}
