/*
 * Decides whether an already placed node should move under a newly found parent by comparing the
 * directory depth of the paths, split with Patterns.SLASH_PATTERN. A new parent with fewer
 * segments than the current one wins, and one with more loses. On a tie, the node stays if its own
 * path splits the same as its current parent's, and it moves if it splits the same as the new
 * parent's.
 */
package jp.co.pelvaza.ridual.r2.map;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * サイト形式、または階層形式で親を選択します。
 *
 */
class SiteHierParentSelector implements ParentSelector {

	
	/**
	 * 親を選択します。
	 * @param parent 親
	 * @param hashContents 選択されたオブジェクト
	 */
	public void selectParent( MapContents parent , MapContents hashContents ){
		// サイトまたは階層マップの場合、ディレクトリ構成に応じて選択します。
		MapContents orgParent = hashContents.getParent();
		// Roots, having no parent, are never moved.
		if ( orgParent == null )
			return;
		String[] orgDirs
			= Patterns.SLASH_PATTERN.split( orgParent.getPage().contents.getPath());
		int orgLen = orgDirs.length ;
		String[] newDirs
			= Patterns.SLASH_PATTERN.split( parent.getPage().contents.getPath());
		int newLen = newDirs.length ;
		// For example, a current parent that splits into 3 segments and a new one that splits into
		// 2 gives 2 < 3, so the node moves.
		if ( newLen < orgLen ){
			hashContents.setParent( parent );
		} else if ( orgLen < newLen ){
			// 何もしない。
		} else {
			String[] contentDirs
				= Patterns.SLASH_PATTERN.split( hashContents.getPage().contents.getPath());
			if ( isSameDir( contentDirs , orgDirs )){
				// 何もしない。
			} else if( isSameDir( contentDirs , newDirs )) {
				hashContents.setParent( parent );
			}
		}
	}


	/**
	 * 候補がディレクトリ配列と等しいかどうかを判定します。
	 * @param dira 候補
	 * @param dirb ディレクトリ配列（正解）
	 * @return true:あっている
	 */
	private boolean isSameDir( String[] dira , String[] dirb ){
		// Arrays of different length never match; otherwise every segment, including the last one,
		// must be equal.
		int len = dira.length;
		if ( dirb.length != len )
			return false;
		for( int i = 0 ; i < len ; ++i ){
			if ( ! dira[ i ].equals( dirb[ i ]))
				return false;
		}
		return true;
	}
	
}
