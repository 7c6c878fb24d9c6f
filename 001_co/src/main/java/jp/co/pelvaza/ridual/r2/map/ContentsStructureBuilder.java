/*
 * Builds the parent links of the map tree by walking stored link relations depth-first from each
 * starting contents, then turns those links into child lists. Every setContentsParent call must
 * finish before setContentsChildren runs, because a node's parent can still change while later
 * relations are walked. contentsHash is shared across all calls and holds every node built so far,
 * keyed by variation ID. The ParentSelector chosen from the mode decides whether an already built
 * node moves to a newly found parent.
 */
package jp.co.pelvaza.ridual.r2.map;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsRelationBean;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;

/**
 * マップの枝を設定します。
 *
 */
class ContentsStructureBuilder {


	/** ハッシュ */
	private final HashMap contentsHash = new HashMap() ;
	/** 親の選択に使用します。 */
	private final ParentSelector selector ;


	/**
	 * コンストラクタ
	 * @param mode モード
	 */
	public ContentsStructureBuilder( int mode ){
		// Only MODE_CIRCLE gets the depth-based selector; hier, site and any other value share the
		// directory-based one.
		switch( mode ){
			case MapCraft.MODE_CIRCLE :
				// 円型
				selector = new CircleParentSelector();
				break;
			case MapCraft.MODE_HIER :
				// 階層型
			case MapCraft.MODE_SITE :
				// サイト型
			default :
				selector = new SiteHierParentSelector();
		}
	}


	/**
	 * コンテンツの親子関係を設定します。
	 * @param contents コンテンツ
	 * @param pageHash バリエーションIDをキーとしたバリエーション情報を集めたハッシュ
	 * @param projectId プロジェクトID
	 */
	public void setContentsParent(
		final MapContents contents
		, final Map pageHash
		, final Integer projectId
		) throws Throwable {
		setContentsParent( contents , pageHash , projectId , new HashSet()) ;
	}
	
	
	/**
	 * コンテンツの親子関係を再帰的に設定します。
	 * 処理中のバリエーションIDを保持し、循環を避けます。
	 * @param contents コンテンツ
	 * @param pageHash バリエーションIDをキーとしたバリエーション情報を集めたハッシュ
	 * @param projectId プロジェクトID
	 * @param antiLoopMap 処理中のバリエーションID
	 * @throws Throwable
	 */
	private void setContentsParent(
		final MapContents contents
		, final Map pageHash
		, final Integer projectId
		, final HashSet antiLoopMap
		) throws Throwable {
		Integer variationId = contents.getPage().variation.getId();
		antiLoopMap.add( variationId );
		try {
			// Removing the ID from the caller's page map marks the page as built, which is what
			// lets the caller's loop over leftover pages shrink and end.
			pageHash.remove( variationId );
			contentsHash.put( variationId , contents );
			ContentsRelationBean[] relations =
				ContentsRelationDAO.instance.findByParentVariationId( projectId , variationId );
			for( int i = 0 , len = relations.length ; i < len ; ++i ){
				Integer childVariationId = relations[ i ].getChildVariationId();
				MapContents childContents =
					(MapContents)contentsHash.get( childVariationId );
				ContentsAndVariationContainer childContentsBean = null;
				// A child already built is never rebuilt; if it is on the current recursion path,
				// such as A when walking A to B to A, it is skipped so a cycle cannot reparent an
				// ancestor.
				if ( childContents != null ){
					if ( ! antiLoopMap.contains( childVariationId ) )
						selector.selectParent( contents , childContents );
				} else {
					childContentsBean = (ContentsAndVariationContainer)
						pageHash.get( childVariationId );
					// A child found in neither map, such as a page that was not passed in, is
					// ignored.
					if ( childContentsBean != null ){
						childContents = new MapContents( childContentsBean , contents );
						setContentsParent( childContents , pageHash , projectId , antiLoopMap );
					}
				}
			}
		} finally {
			antiLoopMap.remove( variationId );
		}
	}


	/**
	 * 個々の子を設定します。
	 * すべてのコンテンツが枝を作ってから。呼びます。
	 */
	public void setContentsChildren(){
		// Each call appends again, so calling it twice would list every child twice; child order
		// follows the hash map's iteration order.
		MapContents[] contents = (MapContents[])
			contentsHash.values().toArray( new MapContents[ 0] );
		for( int i = 0 , len = contents.length ; i < len ; ++i ){
			MapContents content = contents[ i ];
			MapContents parent = content.getParent();
			if ( parent != null )
				parent.addChild( content );
		}
	}
	
}
