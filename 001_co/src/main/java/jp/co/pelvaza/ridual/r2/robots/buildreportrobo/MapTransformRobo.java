/*
 * Builds three site map documents for one analysis history and writes each one twice: as raw XML
 * into the XML directory and as HTML rendered by a stylesheet into the HTML directory. play loads
 * the top page and the inner pages once. For each map mode it then builds a DOM with MapCraft and
 * passes it to transformXML and then transformXSLT. Every failure is logged and swallowed rather
 * than rethrown.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.map.MapCraft;
import jp.co.pelvaza.ridual.r2.robots.AbstractRidualRobo;

import org.w3c.dom.Document;

@SuppressWarnings("serial")
class MapTransformRobo extends AbstractRidualRobo
{
	/**
	 * Kept parallel to MAP_MODES: one index picks both the map mode and the base file name, so the
	 * two arrays must keep the same order and length.
	 */
	private static final String[] FILE_NAMES = { "rmap_s", "rmap_h", "rmap_c" };
	private static final int[] MAP_MODES = { MapCraft.MODE_SITE, MapCraft.MODE_HIER, MapCraft.MODE_CIRCLE };
	private static final int LEN = MAP_MODES.length;
	private static final String EXT_XML = ".xml";
	private static final String EXT_HTML = ".html";
	private final Integer projectId;
	private final AnalyzeHistoryBean historyBean;
	private final File htmldir;
	private final File xmldir;
	private final AnalyzeSiteConfigBean siteBean;
	/**
	 * Transform id used for every HTML rendering, whichever of the three map modes built the
	 * document.
	 */
	private static final int MODE = TransformerMap.SITE_STRUCTURE;

	public MapTransformRobo(Integer projectId, File htmldir, File xmldir,
			AnalyzeSiteConfigBean siteBean, AnalyzeHistoryBean historyBean) throws Throwable
	{
		super("transformMap");
		this.projectId = projectId;
		this.htmldir = htmldir;
		this.xmldir = xmldir;
		this.siteBean = siteBean;
		this.historyBean = historyBean;
	}

	@Override
	protected void play()
	{
		try
		{
			Integer historyId = historyBean.getId();
			// Only the first comma-separated start URI becomes the map's top page; when the split
			// yields no entries, no map is built at all.
			String[] uris = Patterns.COMMA_PATTERN.split(siteBean.getStartURIs());
			if (uris.length > 0)
			{
				ContentsAndVariationContainer top = ContentsAndVariationDAO.instance.findByURL(projectId, historyId,
						uris[0]);
				// Inner pages (isInner true) are loaded once and shared by all three builds,
				// together with the same top container.
				ContentsAndVariationContainer[] pages = (ContentsAndVariationContainer[]) ContentsAndVariationDAO.instance.findByIsInner(projectId,
						historyId, true).toArray(new ContentsAndVariationContainer[0]);
				// Walks the modes from last to first, so the circle map is written first and the
				// site map last; for example i = 2 gives MODE_CIRCLE with rmap_c.xml and
				// rmap_c.html.
				for (int i = LEN - 1; i >= 0; i--)
				{
					// Cancellation is checked before each build and before each write, so a
					// cancelled robo starts no further output, but files already written stay on
					// disk.
					if (isCancel)
					{
						return;
					}
					// Asks the JVM to collect garbage before each new map document is built; the
					// JVM may ignore it.
					System.gc();
					MapCraft craft = new MapCraft(MAP_MODES[i]);
					Document doc = craft.build(projectId, siteBean, historyBean, top, pages);
					final String name = FILE_NAMES[i];
					if (isCancel)
					{
						return;
					}
					transformXML(doc, name);
					if (isCancel)
					{
						return;
					}
					transformXSLT(doc, name);
				}
			}
		}
		catch (Throwable t)
		{
			RidualServerLogDAO.getInstance().record("Robo.MapTransformRobo", t);
			// 失敗したことでMAPが表示できないくらいで、解析は失敗しないので処理続行
		}
	}

	/**
	 * Writes the document to name.xml under xmldir and closes the stream in finally. Any error,
	 * including failure to open the file, is logged here, so transformXSLT still runs for the same
	 * map.
	 */
	private void transformXML(Document doc, String name)
	{
		try
		{
			OutputStream ostream = new BufferedOutputStream(new FileOutputStream(new File(xmldir, name + EXT_XML)));
			try
			{
				TransformerMap.instance.transformXML(doc, ostream);
			}
			finally
			{
				ostream.close();
			}
		}
		catch (Throwable t)
		{
			RidualServerLogDAO.getInstance().record("Robo.MapTransformRobo", t);
			// 失敗したことでMAPが表示できないくらいで、解析は失敗しないので処理続行
		}
	}

	/**
	 * Renders the document to name.html under htmldir with the public stylesheet type and MODE;
	 * errors are logged and swallowed in the same way as in transformXML.
	 */
	private void transformXSLT(Document doc, String name)
	{
		try
		{
			OutputStream ostream = new BufferedOutputStream(new FileOutputStream(new File(htmldir, name + EXT_HTML)));
			try
			{
				TransformerMap.instance.transformXSLT(TransformerMap.TYPE_PUBLIC, MODE, doc, ostream);
			}
			finally
			{
				ostream.close();
			}
		}
		catch (Throwable t)
		{
			RidualServerLogDAO.getInstance().record("Robo.MapTransformRobo", t);
			// 失敗したことでMAPが表示できないくらいで、解析は失敗しないので処理続行
		}
	}
}
