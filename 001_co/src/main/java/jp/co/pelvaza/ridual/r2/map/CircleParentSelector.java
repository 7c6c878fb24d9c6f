package jp.co.pelvaza.ridual.r2.map;

/**
 * 円型で親を選択します。
 *
 */
class CircleParentSelector implements ParentSelector {


	/**
	 * 親を選択します。
	 * @param parent 親
	 * @param hashContents 選択されたオブジェクト
	 */
	public void selectParent( MapContents parent , MapContents hashContents ){
		// 親を選択するときには浅い方を選びます。
		MapContents orgParent = hashContents.getParent();
		// A root (no parent) is never reparented, so nodes started by build stay at depth 0.
		if ( orgParent == null )
			return;
		// Only a strictly shallower candidate wins; on equal depth the first parent found is kept.
		if ( parent.getDepth() < orgParent.getDepth() )
			hashContents.setParent( parent );
		
	}
	
}
