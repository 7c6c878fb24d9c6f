/*
 * Renders report and dialog data as XML, HTML or CSV by running XSLT stylesheets over DOM trees
 * built from bean graphs. A single shared instance is created when the class loads. Its
 * constructor compiles one Transformer per non-null stylesheet path, indexed by output type (row)
 * and mode (column), plus a short list of special-purpose stylesheets and one identity
 * transformer. The bean-based entry points first build a DOM: the root element is named from
 * ROOT_NAMES[mode], the beans are expanded recursively into it, and a version node is appended.
 * They then pass that DOM to the chosen transformer, with each transformer locked while it runs.
 */
package jp.co.pelvaza.ridual.r2.db.xsltview;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.VersionNode;
import jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;
import jp.co.pelvaza.ridual.r2.db.dao.RidualServerLogDAO;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 参照頻度の高いxslTransformerを保持します。
 *
 */
public class TransformerMap {
	/**
	 * Output types are row indexes into XSL_NAMES, so they must stay within 0 to TLEN-1; public
	 * output is the only row that has a stylesheet for nearly every mode.
	 */
	public static final int TYPE_PUBLIC = 0;
	public static final int TYPE_STANDALONE = 1;
	public static final int TYPE_CSV = 2;
	
	/**
	 * Modes are column indexes shared by ROOT_NAMES and XSL_NAMES, so an added mode needs an entry
	 * at the same position in every row of both arrays. Values 13 and 16 have no constant and hold
	 * null in every table.
	 */
	public static final int RIDUAL_SERVER_CONFIG = 0;
	public static final int ANALYZE_SITE_LIST = 1;
	public static final int ANALYZE_REPORT_OVERVIEW = 2;
	public static final int ANALYZE_REPORT_PAGES = 3;
	public static final int ANALYZE_REPORT_LOST = 4;
	public static final int ANALYZE_REPORT_ACCESSIBILITY = 5;
	public static final int ANALYZE_REPORT_STYLE_CSS_SELECTOR = 6;
	public static final int ANALYZE_REPORT_RESOURCE = 7;
	public static final int ANALYZE_REPORT_OUTLINK = 8;
	public static final int SITE_LOG = 9;
	public static final int RIDUAL_SERVER_LOG = 10;
	public static final int SITE_STRUCTURE = 11;
	public static final int ANALYZE_REPORT_DETAIL = 12;
	public static final int ANALYZE_REPORT_FORM = 14;
	public static final int ANALYZE_REPORT_PAGES_ICON = 15;
	public static final int ANALYZE_REPORT_FORM_ACTION = 17;
	public static final int LOCAL_MAPPING = 18;
	public static final int LOCAL_OVERVIEW = 19;
	public static final int LOCAL_PAGES = 20;
	public static final int LOCAL_RESOURCES = 21;
	public static final int LOCAL_DIFFERENCE = 22;
	public static final int DIALOG_DELETE = 23;
	public static final int DIALOG_REBUILD = 24;
	public static final int ANALYZE_REPORT_REPORT = 25;
	public static final int RATING_PROFILE_CONFIG = 26;
	public static final int RATING_PROFILE_NEW = 27;
	public static final int RATING_PROFILE_EDIT = 28;
	public static final int ANALYZE_STARTUP = 29;
	public static final int ANALYZE_REPORT_SCRIPT= 30;
	public static final int ANALYZE_REPORT_MAP= 31;
	public static final int ANALYZE_REPORT_DATA= 32;
	public static final int ANALYZE_REPORT_OBJECTS= 33;
	public static final int ANALYZE_REPORT_OBJECTS_TAG= 34;
	public static final int ANALYZE_REPORT_OBJECTS_TAG_DETAIL= 35;
	public static final int DIALOG_DELETE_SITE= 36;

	/**
	 * ROOT用タグの名称です。modeをインデックスとして参照します。
	 */
	private static final String[] ROOT_NAMES = new String[] {
			"RidualServerConfig",
			"RidualSiteList",
			"RidualReportOverview",
			"RidualReportPages",
			"RidualReportLost",
			"RidualReportQuality",
			"RidualReportCSS",
			"RidualReportResources",
			"RidualReportOutLink",
			"RidualSiteLog",
			"RidualServerLog",
			"Structure",
			"RidualReportDetail",
			null,
			"RidualReportForm",
			null,
			null,
			"RidualReportFormAction",
			"RidualLocalMapping",
			"RidualLocalOverview",
			"RidualLocalPages",
			"RidualLocalResources",
			"RidualLocalDifference",
			"RidualDialogDelete",
			"RidualDialogRebuild",
			"RidualReportReport",
			"RidualRatingProfileConfig",
			"RidualRatingProfileNew",
			"RidualRatingProfileEdit",
			"RidualAnalyzeStartup",
			"RidualReportScript",
			"RidualReportMap",
			"RidualReportData",
			"RidualReportObjects",
			"RidualReportObjectsTag",
			"RidualReportObjectsTagDetail",
			"RidualDialogDeleteSite",
	};
	

	
	/**
	 * Stylesheet classpath locations indexed as [type][mode]; a null means that type has no
	 * rendering for that mode, and buildTransformer leaves the matching transformer slot null.
	 * Example: TYPE_CSV (2) with ANALYZE_REPORT_PAGES (3) resolves to csv/ReportPages.xsl, while
	 * TYPE_CSV with ANALYZE_REPORT_ACCESSIBILITY (5) is null.
	 */
	private static final String[][] XSL_NAMES = new String[][]{
			new String[]{
				"/jp/co/pelvaza/ridual/r2/xsl/pub/RidualServerSetup.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/SiteList.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportOverview.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportPages.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportLost.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportQuality.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportCSS.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportResources.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportOutLink.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/SiteLog.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/RidualServerLog.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/SiteStructure.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportDetail.xsl",
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportForm.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportPagesIcon.xsl",
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportFormAction.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/LocalMapping.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/LocalOverview.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/LocalPages.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/LocalResources.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/LocalDifference.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/DialogDelete.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/DialogRebuild.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportReport.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/RatingProfileConfig.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/RatingProfileNew.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/RatingProfileEdit.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/AnalyzeStartup.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportScript.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportMap.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportData.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportObjects.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportObjectsTag.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/ReportObjectsTagDetail.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/pub/DialogDeleteSite.xsl",
			},
			new String[]{
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportOverview.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportPages.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportLost.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportQuality.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportCSS.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportResources.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportOutLink.xsl",
				null,
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportDetail.xsl",
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportForm.xsl",
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportFormAction.xsl",
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportReport.xsl",
				null,
				null,
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportScript.xsl",
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportObjects.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportObjectsTag.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/standalone/ReportObjectsTagDetail.xsl",
				null,
			},
			new String[]{
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportOverview.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportPages.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportLost.xsl",
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportCSS.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportResources.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportOutLink.xsl",
				null,
				null,
				null,
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportForm.xsl",
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportFormAction.xsl",
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/LocalOverview.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/LocalPages.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/LocalResources.xsl",
				"/jp/co/pelvaza/ridual/r2/xsl/csv/LocalDifference.xsl",
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportReport.xsl",
				null,
				null,
				null,
				null,
				"/jp/co/pelvaza/ridual/r2/xsl/csv/ReportScript.xsl",
				null,
				null,
				null,
				null,
				null,
				null,
			},
	};
	/**
	 * Number of modes, taken from ROOT_NAMES; the constructor reads XSL_NAMES[j][i] for each i
	 * below it, so every XSL_NAMES row must be at least this long.
	 */
	private static final int LEN = ROOT_NAMES.length;
	private static final int TLEN = XSL_NAMES.length;

	/**
	 * Compiled stylesheets, in the same [type][mode] layout as XSL_NAMES; slots stay null where
	 * the path is null or where construction stopped early.
	 */
	private final Transformer[][] transformers = new Transformer[TLEN][LEN];

	/**
	 * Index into SP_XSL_NAMES and sptransformers, passed to transformXSLTSP as spmode.
	 */
	public static final int SP_GOOGLE_SITEMAP = 0;

	private static final String[] SP_XSL_NAMES = new String[] {
			"/jp/co/pelvaza/ridual/r2/xsl/pub/GoogleSitemap.xsl",
	};

	private static final int SP_LEN = SP_XSL_NAMES.length;
	/**
	 * Compiled special-purpose stylesheets, parallel to SP_XSL_NAMES.
	 */
	private final Transformer[] sptransformers = new Transformer[SP_LEN];

	/**
	 * Set from newTransformer() with no stylesheet, which in JAXP is an identity transform: it
	 * copies the DOM to the output unchanged as XML.
	 */
	private Transformer xmlTransformer = null;

	/** このクラスのシングルトンです。 */
	public static final TransformerMap instance = new TransformerMap();

	/**
	 * シングルトンのため、コンストラクタはprivateです。
	 */
	private TransformerMap() {
		// One factory compiles every stylesheet. A failure anywhere is only logged, so
		// construction still completes. Every slot after the one that failed, including all
		// special transformers, stays null.
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			xmlTransformer = factory.newTransformer();
			// Rows first and columns second, so the compile order matches the [type][mode] layout.
			for (int j = 0; j < TLEN; j++) {
				for (int i = 0; i < LEN; i++) {
					transformers[j][i] = buildTransformer(factory,
							XSL_NAMES[j][i]);
				}
			}
			for (int i = 0; i < SP_LEN; i++) {
				sptransformers[i] = buildTransformer(factory,
						SP_XSL_NAMES[i]);
			}
		} catch (Throwable e) {
			// Swallowing the error here keeps class initialisation from failing; the missing
			// transformers only show up when a caller uses them.
			RidualServerLogDAO.getInstance().record("XSLTView.TransformerMap",
					e);
		}
	}

	/**
	 * 位置指定されたXSLファイルから、XSL変換用transformerを生成します。
	 *
	 * @param factory
	 *          transformerFactory
	 * @param xslname
	 *          XSLファイル名
	 * @return 生成したtransformer。xslnameがnullの場合はnull
	 * @throws TransformerConfigurationException
	 *           transformer生成に失敗すると投げます。
	 * @throws IOException
	 *           xslのクローズに失敗すると投げます。
	 */
	private Transformer buildTransformer(TransformerFactory factory,
			String xslname) throws TransformerConfigurationException,
			IOException {
		// Modes with no stylesheet for a type are skipped here, which is why the constructor can
		// pass null table entries straight in.
		if (xslname == null)
			return null;

		// Stylesheets are resolved as classpath resources relative to this class, so the absolute
		// paths in the tables must match the packaged layout.
		InputStream is = getClass().getResourceAsStream(xslname);
		try {
			// The system id lets a stylesheet import its neighbours by relative path.
			return factory.newTransformer(new StreamSource(is, getClass().getResource(xslname).toString()));
		} catch (TransformerConfigurationException ex) {
			// Logs which stylesheet failed to compile before the exception aborts the
			// constructor's loops.
			RidualServerLogDAO.getInstance().debug(xslname);
			throw ex;
		} finally {
			// Closing in finally releases the resource stream whether compilation succeeds or
			// fails; the compiled Transformer no longer needs it.
			is.close();
		}
	}

	/**
	 * 登録されたXSLとtypeとmodeを使ってXSLTを行います。
	 *
	 * @param type
	 *          出力タイプ
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @param beans
	 *          出力対象のbean
	 * @param ostream
	 *          出力ストリーム
	 * @throws Throwable
	 *           Bean構築に失敗等
	 */
	public void transformXSLTWithVer(int type, int mode, Integer projectId,
			AbstractNodable[] beans, OutputStream ostream) throws Throwable {
		// The type/mode pair picks the stylesheet, and the same mode also names the root element
		// of the DOM built from the beans. With a null slot, the DOM is still built, and the later
		// synchronized block throws NullPointerException.
		transformWithVer(transformers[type][mode], mode, projectId, beans, ostream);
	}

	/**
	 * 登録されたXSLとtypeとmodeを使ってXSLTを行います。
	 *
	 * @param type
	 *          出力タイプ
	 * @param mode
	 *          出力モード
	 * @param doc
	 *          変換対象のDOM
	 * @param ostream
	 *          出力ストリーム
	 * @throws TransformerException
	 *           変換に失敗した場合
	 */
	public void transformXSLT(int type, int mode, Document doc, OutputStream ostream) throws TransformerException {
		// Takes a DOM the caller has already built, so ROOT_NAMES is not consulted; a mode with a
		// stylesheet but a null root name can still be rendered this way.
		transform(transformers[type][mode],doc ,ostream);
	}


	/**
	 * 特殊用途のXSLを使ってXSLTを行います。
	 *
	 * @param spmode
	 *          特殊用途XSLの番号
	 * @param doc
	 *          変換対象のDOM
	 * @param ostream
	 *          出力ストリーム
	 * @throws TransformerException
	 *           変換に失敗した場合
	 */
	public void transformXSLTSP(int spmode, Document doc, OutputStream ostream) throws TransformerException {
		// Special stylesheets have their own index space; spmode 0 is SP_GOOGLE_SITEMAP.
		transform(sptransformers[spmode], doc, ostream);
	}

	/**
	 * 登録されたmodeを使ってXMLTransformerを行います。
	 *
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @param beans
	 *          出力対象のbean
	 * @param ostream
	 *          出力ストリーム
	 * @throws Throwable
	 *           Bean構築に失敗等
	 */
	public void transformXMLWithVer(int mode, Integer projectId,
			AbstractNodable[] beans, OutputStream ostream) throws Throwable {
		// Same DOM construction as transformXSLTWithVer, but the identity transformer writes the
		// tree as raw XML instead of applying a stylesheet.
		transformWithVer(xmlTransformer, mode, projectId, beans, ostream);
	}

	/**
	 * DOMをXMLとしてストリームに出力します。
	 *
	 * @param doc
	 *          出力対象のDOM
	 * @param ostream
	 *          出力ストリーム
	 * @throws TransformerException
	 *           変換に失敗した場合
	 */
	public void transformXML(Document doc, OutputStream ostream) throws TransformerException {
		// Writes an existing DOM to the stream through the identity transformer, so the output is
		// plain XML.
		transform(xmlTransformer,doc,ostream);
	}

	/**
	 * @param transformer
	 * @param mode
	 * @param projectId
	 * @param beans
	 * @param ostream
	 * @throws Throwable
	 */
	private void transformWithVer(Transformer transformer, int mode, Integer projectId,
			AbstractNodable[] beans, OutputStream ostream) throws Throwable {
		// The DOM is built before the transformer is used, so bean loading errors surface before
		// any output is written.
		transform(transformer, buildDOMDocumentWithVer(mode, projectId, beans),
				ostream);
	}

	/**
	 * transformerを使ってDOMから変換した結果をストリームに出力します。
	 *
	 * @param transformer
	 * @param node
	 * @param ostream
	 * @throws TransformerException
	 */
	private void transform(Transformer transformer, Node node,
			OutputStream ostream) throws TransformerException {
		// Wraps the byte stream so all callers share the synchronized overload below.
		transform(transformer, node, new StreamResult(ostream));
	}

	/**
	 * DOMから変換した結果を文字列として返します。
	 *
	 * @param node
	 * @return 変換結果の文字列
	 * @throws TransformerException
	 */
	public String transformXML(Node node) throws TransformerException {
		// Same identity output as transformXML(Document, OutputStream), collected in memory; for
		// example, a root element with one child comes back as that XML text.
		StringWriter writer = new StringWriter();
		transform(xmlTransformer, node, new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * transformerでDOMから変換を行います。
	 *
	 * @param transformer
	 * @param node
	 * @param result
	 * @throws TransformerException
	 */
	private void transform(Transformer transformer, Node node, StreamResult result)
			throws TransformerException {
		// JAXP Transformer objects are not safe for concurrent use, and this singleton hands the
		// same instances to every caller. Locking on the transformer serialises work per
		// stylesheet, while different stylesheets can still run in parallel.
		DOMSource source = new DOMSource(node);
		synchronized (transformer) {
			transformer.transform(source, result);
		}
	}

	/**
	 * 登録されたROOT名付きのDOMを作成し、バージョン情報を追加します。
	 *
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @param beans
	 *          出力対象のbean
	 * @return 作成したDOM
	 * @throws Throwable
	 */
	public Document buildDOMDocumentWithVer(int mode, Integer projectId,
			AbstractNodable[] beans) throws Throwable {
		// The version node is appended after all bean nodes, so it becomes the last child of the
		// root element.
		Document doc = buildDOMDocument(mode, projectId, beans);
		doc.getDocumentElement().appendChild(new VersionNode().buildNode(doc));
		return doc;
	}

	/**
	 * 登録されたROOT名付きのDOMを作成します。
	 *
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @param beans
	 *          出力対象のbean
	 * @return 作成したDOM
	 * @throws Throwable
	 */
	public Document buildDOMDocument(int mode, Integer projectId,
			AbstractNodable[] beans) throws Throwable {
		// The element name comes from ROOT_NAMES[mode], so a stylesheet's root match depends on
		// the mode, not the output type.
		Document doc = createDOMDocument(ROOT_NAMES[mode]);
		Element root = doc.getDocumentElement();
		buildDOM(root, beans, mode, projectId);
		return doc;
	}

	/**
	 * 書き込み可能な（状態の）domを取得します。
	 *
	 * @param rootname
	 *          ROOTタグ名
	 * @return 取得したDOM
	 * @throws ParserConfigurationException
	 */
	public Document createDOMDocument(String rootname)
			throws ParserConfigurationException {
		// A fresh factory and builder are created on each call, so nothing here is shared between
		// threads. The document has no namespace and no doctype.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setValidating(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation impl = builder.getDOMImplementation();
		return impl.createDocument(null, rootname, null);
	}

	/**
	 * 自分の配下のタグを構築するメソッドです。
	 *
	 * @param parent
	 *          親ノード
	 * @param beans
	 *          生成対象のbean配列
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @throws Throwable
	 */
	private void buildDOM(Node parent, AbstractNodable[] beans, int mode,
			Integer projectId) throws Throwable {
		// A null bean array adds nothing, which also ends the recursion when a bean has no
		// children to load.
		if (beans == null)
			return;
		Document doc = parent.getOwnerDocument();
		// Beans are processed in array order, so sibling element order in the output matches the
		// array order.
		for (int i = 0, len = beans.length; i < len; i++) {
			AbstractNodable bean = beans[i];
			// Common beans build their node and children without a project ID, while project beans
			// receive it in both calls. A bean of any other AbstractNodable subtype is skipped
			// together with its subtree.
			if (bean instanceof AbstractCommonNodable) {
				AbstractCommonNodable cbean = (AbstractCommonNodable) bean;
				// The node is built before the children are loaded, and the same mode is passed to
				// both calls, so one mode value shapes the whole tree.
				Node node = cbean.buildNode(mode, doc);
				AbstractNodable[] children = cbean.loadChild(mode);
				buildDOMChildren(parent, node, children, mode, projectId);
			} else if (bean instanceof AbstractProjectNodable) {
				AbstractProjectNodable pbean = (AbstractProjectNodable) bean;
				Node node = pbean.buildNode(projectId, mode, doc);
				AbstractNodable[] children = pbean.loadChild(projectId, mode);
				buildDOMChildren(parent, node, children, mode, projectId);
			}
		}
	}

	/**
	 * 子供を構築し、親に接続します。
	 *
	 * @param parent
	 *          親ノード
	 * @param node
	 *          追加するノード。nullの場合は親ノードに直接子供を構築します
	 * @param children
	 *          子供bean配列
	 * @param mode
	 *          出力モード
	 * @param projectId
	 *          プロジェクトID
	 * @throws Throwable
	 */
	private void buildDOMChildren(Node parent, Node node,
			AbstractNodable[] children, int mode, Integer projectId)
			throws Throwable {
		// A bean that returns no node of its own has its children attached directly to the current
		// parent, so they move up one level in the tree.
		if (node != null) {
			parent.appendChild(node);
			parent = node;
		}
		// Recursing with the new parent nests each bean's children under its own element; nesting
		// depth follows the depth of the bean graph.
		buildDOM(parent, children, mode, projectId);
	}
}
