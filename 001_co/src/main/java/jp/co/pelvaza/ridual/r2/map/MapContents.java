/*
 * Holds one page and its variation as a node of the map tree, with a changeable parent, the depth
 * derived from it, and a list of children that is filled only after all parents are settled.
 * ContentsStructureBuilder sets and replaces the parent and later calls addChild. The XML export
 * then reads the node through buildNode, which writes the page's attributes onto a unit element,
 * and through loadChild, which hands back the collected children.
 */
package jp.co.pelvaza.ridual.r2.map;

import java.net.URL;
import java.util.Vector;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsSupplementBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BuildMap用のコンテンツペアです。
 *
 */
class MapContents extends AbstractProjectNodable {


	/** 要素名(ルート) */
	private static final String ELEMENT_NAME_ROOT      = "unit"      ;
	/** 属性名(ID)     */
	private static final String ATTRIBUTE_NAME_ID      = "id"        ;
	/** 属性名(名前)   */
	private static final String ATTRIBUTE_NAME_NAME    = "name"      ;
	/** 属性名(パス名) */
	private static final String ATTRIBUTE_NAME_PATH    = "path"      ;
	/** 属性名(状態)   */
	private static final String ATTRIBUTE_NAME_STATUS  = "status"    ;
	/** 属性名(題)     */
	private static final String ATTRIBUTE_NAME_TITLE   = "title"     ;
	/** 属性名(サイズ) */
	private static final String ATTRIBUTE_NAME_SIZE    = "size"      ;
	/** 属性名(日付)   */
	private static final String ATTRIBUTE_NAME_DATE    = "date"      ;
	/** 属性名(文字セット) */
	private static final String ATTRIBUTE_NAME_CHARSET = "charset"   ;
	/** 属性名(サムネイル) */
	private static final String ATTRIBUTE_NAME_THUMBNAIL_ID
	                                                   = "thumbnail" ;
	/** 属性名(タイプ) */
	private static final String ATTRIBUTE_NAME_TYPE    = "utype"     ;


	/** ページ */
	private final ContentsAndVariationContainer page ;
	/** 子供 */
	private final Vector child = new Vector() ;
	/** 親 */
	private MapContents parent ;
	/** 木の深さ(ルートからの深さ） */
	private int depth ;


	/**
	 * コンストラクタ
	 * @param page ページ
	 * @param parent 親
	 */
	public MapContents(
		final ContentsAndVariationContainer page
		, final MapContents parent
		){
		this.page = page ;
		setParent( parent );
	}


	/**
	 * 子を登録します。
	 * @param element 子
	 */
	public void addChild( MapContents element ){
		// Children are only appended, never removed or checked for duplicates.
		child.add( element );
	}


	/**
	 * 子をすべて返します。
	 * @return 子
	 */
	public MapContents[] childrenToArray(){
		return (MapContents[])child.toArray( new MapContents[ 0 ]);
	}


	/**
	 * 親を設定し、それに従って深さも設定します。
	 * @param parent 親
	 */
	public void setParent( MapContents parent ){
		// Depth is one more than the parent's at the moment of the call, so a parent at depth 2
		// gives 3, and a null parent makes a root at depth 0; only this node's depth is set, and
		// nodes below it keep the depth they already had.
		this.parent = parent ;
		this.depth  = ( parent == null )? 0 : parent.getDepth() + 1 ;
	}


	/**
	 * 親を返します。
	 * @return 親
	 */
	public MapContents getParent(){
		return parent;
	}


	/**
	 * 木の深さを返します。
	 * @return 木の深さ
	 */
	public int getDepth(){
		return depth;
	}


	/**
	 * ページを返します。
	 * @return ページ
	 */
	public ContentsAndVariationContainer getPage(){
		return page;
	}


	/**
	 * XML用のノードを構築します。
	 * @param projectId プロジェクトID
	 * @param mode モード
	 * @param doc ドキュメント
	 * @return ノード
	 */
	public Node buildNode(
		final Integer projectId
		, final int mode
		, final Document doc
		){
		Integer variationId = page.variation.getId();
		Element elm = doc.createElement( ELEMENT_NAME_ROOT );
		try {
			// Attributes are added one by one, so a failure part-way leaves the ones written so
			// far on the element, which is still returned.
			super.buildAttribute        ( elm , ATTRIBUTE_NAME_ID       , variationId );
			super.buildAttribute        ( elm , ATTRIBUTE_NAME_SIZE     , page.variation.getSize());
			super.buildDateAttribute    ( elm , ATTRIBUTE_NAME_DATE     , page.variation.getLastModified());
			super.buildTextAttribute    ( elm , ATTRIBUTE_NAME_CHARSET  , page.variation.getRidualEncoding());
			super.buildAttribute        ( elm , ATTRIBUTE_NAME_THUMBNAIL_ID, page.variation.getThumbnailId());
			super.buildIntAttribute     ( elm , ATTRIBUTE_NAME_STATUS   , page.variation.getHttpStatus());
			// A negative type writes no utype attribute.
			int type = page.variation.getType();
			if ( type >= 0 )
				super.buildHexAttribute     ( elm , ATTRIBUTE_NAME_TYPE  , type );
			// With a URL, path is written and name is the URL's file part; without one, path is
			// left out and name falls back to the stored contents path.
			URL url = page.contents.buildURL( page.variation );
			if ( url != null )
				super.buildTextAttribute    ( elm , ATTRIBUTE_NAME_PATH     , url.toString());
			super.buildTextAttribute    ( elm , ATTRIBUTE_NAME_NAME     , url == null? page.contents.getPath(): url.getFile());
			// The title comes from the supplement stored under the name HTML.title for this
			// variation; when none is found, no title attribute is written.
			ContentsSupplementBean supplement = ContentsSupplementDAO.instance.findUniqueByName(projectId, variationId, "HTML.title");
			if ( supplement != null )
				super.buildTextAttribute( elm , ATTRIBUTE_NAME_TITLE    , supplement.getValue());
	
			
		} catch( Throwable e ){
			// Any failure, including a runtime error, is logged with the project ID, the contents'
			// history ID and the variation ID instead of being thrown, so the node is still
			// returned and the rest of the map continues.
			ProjectLogDAO.instance.recordIssueHistory(
				  projectId
				, "buildMap"
				, "BuildMap.buildNode"
				, page.contents.getHistoryId()
				, new Object[]{ variationId }
				, e 
				);
		}
		return elm;
	}


	/* -- AbstractProjectNodable
	 * ---------------------------------------------------------------------------- */
	/** @see jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable#loadChild( java.lang.Integer, int ) */
	public AbstractNodable[] loadChild( Integer projectId , int mode ) throws Throwable {
		// Returns the nodes added through addChild, in the order they were added; projectId and
		// mode are not used.
		return childrenToArray();
	}

	
}
