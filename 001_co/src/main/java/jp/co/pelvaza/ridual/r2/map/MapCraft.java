/*
 * Turns a site's analysed pages into a DOM document describing a map in site, hierarchy or circle
 * layout. build first grows a tree from the top page by following stored link relations, then
 * starts a new root from each page that walk did not reach, until every page is placed. The roots
 * collected in contentsList become this node's children. After the child lists are filled,
 * TransformerMap builds the document from this object. The document's root element then gets the
 * layout name, generator, version, target URIs, history ID and start time.
 */
package jp.co.pelvaza.ridual.r2.map;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.co.pelvaza.ridual.r2.common.messageformat.MessageFormatter;
import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * マップのDocumentを作成します。
 *
 */
public class MapCraft extends AbstractProjectNodable {


	/** サイト型でマップを作成します。 */
	public static final int MODE_SITE   = 0 ;
	/** 階層型でマップを作成します。 */
	public static final int MODE_HIER   = 1 ;
	/** 円型でマップを作成します。 */
	public static final int MODE_CIRCLE = 2 ;
	/** 型名です。 */
	private static final String[] MODES = {
		"site"
		, "hier"
		, "circle"
		};


	/** 要素名(ルート) */
	private static final String ELEMENT_NAME_ROOT    = "map"       ;
	/** 属性名(ターゲット) */
	private static final String ATTRIBUTE_NAME_TARGET= "target"    ;
	/** 属性名(日付) */
	private static final String ATTRIBUTE_NAME_DATE  = "date"      ;
	/** 属性名(タイプ) */
	private static final String ATTRIBUTE_NAME_TYPE  = "type"      ;
	/** 属性名(ジェネレータ) */
	private static final String ATTRIBUTE_NAME_GENERATOR
	                                                 = "generator" ;
	/** 属性名(バージョン) */
	private static final String ATTRIBUTE_NAME_VERSION
	                                                 = "version"   ;
	/** 属性名(区分) */
	private static final String ATTRIBUTE_NAME_DIVISION
	                                                 = "division"  ;
	/** 属性名(履歴) */
	private static final String ATTRIBUTE_NAME_HISTORY
	                                                 = "history"   ;
	
	
	/** ジェネレータ属性です。 */
	private static final String ATTRIBUTE_GENERATOR = "Ridual" ;
	

	/** コンテンツリスト */
	private final Vector contentsList = new Vector();
	/** 構造ビルダ */
	private final ContentsStructureBuilder contentsStructureBuilder ;
	/** モード */
	private final int mode ;


	/**
	 * コンストラクタ
	 * @param mode モード
	 */
	public MapCraft( int mode ){
		// The mode must be 0 to 2 because build uses it as an index into MODES; the structure
		// builder picks its parent rule from the same value.
		this.mode = mode ;
		contentsStructureBuilder  = new ContentsStructureBuilder( this.mode );
	}
	

	/**
	 * Documentをビルドします。
	 *
	 * @param projectId プロジェクトID
	 * @param site サイト情報
	 * @param history サイト解析履歴
	 * @param topCavc トップのページ
	 * @param pages トップ以外のページ
	 * @throws Throwable
	 */
	public Document build(
		final Integer projectId
		, final AnalyzeSiteConfigBean site
		, final AnalyzeHistoryBean history
		, final ContentsAndVariationContainer topCavc
		, final ContentsAndVariationContainer[] pages
		) throws Throwable {
		HashMap pageListMap = new HashMap();
		// Walking backwards means that when two pages share a variation ID, the one earlier in the
		// array is put last and kept; for example, if pages[0] and pages[1] both have ID 7,
		// pages[0] stays.
		for( int i = pages.length - 1 ; 0 <= i ; --i ){
			ContentsAndVariationContainer page = pages[ i ];
			pageListMap.put( page.variation.getId() , page );
		}
		// The top page's walk removes every page it reaches from pageListMap, so only unreached
		// pages remain afterwards.
		build( projectId , topCavc , pageListMap );
		// 構築済みのページはpageListMapから取り除かれるため、毎回イテレータを取り直します。
		for( Iterator iter = pageListMap.values().iterator(); iter.hasNext(); iter = pageListMap.values().iterator()){
			// Each pass builds one leftover page as a new root at depth 0, and since that page's
			// own ID is always removed, the map shrinks on every pass and the loop ends when it is
			// empty.
			ContentsAndVariationContainer cavc = (ContentsAndVariationContainer)iter.next();
			build( projectId , cavc , pageListMap );
		}
		// This must come after all roots are built, because parents chosen earlier can still be
		// replaced while later pages are walked.
		contentsStructureBuilder.setContentsChildren();
		//
		Document doc = TransformerMap.instance.buildDOMDocument(
			TransformerMap.SITE_STRUCTURE ,
			projectId , new AbstractProjectNodable[]{this} );
		// The attributes below are written onto the document's root element only after the whole
		// tree has been generated.
		Element root = doc.getDocumentElement();
		// 基本的な属性を設定します。
		super.buildTextAttribute( root , ATTRIBUTE_NAME_TYPE      , MODES[ mode ]);
		super.buildTextAttribute( root , ATTRIBUTE_NAME_GENERATOR , ATTRIBUTE_GENERATOR );
		super.buildTextAttribute( root , ATTRIBUTE_NAME_VERSION   , MessageFormatter.instance.formatVersion());
		super.buildTextAttribute( root , ATTRIBUTE_NAME_DIVISION  , RidualResource.RIDUAL_RESOURCE_VER );
		super.buildTextAttribute( root , ATTRIBUTE_NAME_TARGET    , site.getStartURIs());
		super.buildAttribute    ( root , ATTRIBUTE_NAME_HISTORY   , history.getId());
		super.buildDateAttribute( root , ATTRIBUTE_NAME_DATE , history.getTimestampBegin());
		//
		return doc;
	}


	/**
	 * 各コンテンツから、再帰してツリー構造を構築されます。
	 *
	 * @param projectId プロジェクトID
	 * @param cavc コンテンツ対
	 * @param pageListMap コンテンツ対のリスト
	 * @throws Throwable
	 */
	private void build(
		final Integer projectId
		, final ContentsAndVariationContainer cavc
		, final Map pageListMap
		) throws Throwable {
		// Each call starts a fresh root with no parent, and it is appended to contentsList only
		// after its whole subtree has been walked, so the top page comes first.
		MapContents mapContents = new MapContents( cavc , null );
		contentsStructureBuilder.setContentsParent(
			mapContents , pageListMap , projectId );
		contentsList.add( mapContents );
	}


	/* -- AbstractProjectNodable
	 * ----------------------------------------------------------------------------------------- */
	/** @see jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable#buildNode( java.lang.Integer, int, org.w3c.dom.Document ) */
	public Node buildNode( final Integer projectId , final int mode , final Document doc ) throws Throwable {
		// Returns an empty map element; projectId and mode are not used.
		return doc.createElement( ELEMENT_NAME_ROOT );
	}


	/** @see jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable#loadChild( java.lang.Integer, int ) */
	public AbstractNodable[] loadChild(
		final Integer projectId
		, final int mode )
		throws Throwable {
		// Returns the roots in the order build created them, with the top page first.
		return (MapContents[])contentsList.toArray( new MapContents[ 0 ]);
	}


}
