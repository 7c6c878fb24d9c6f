package jp.co.pelvaza.ridual.r2.map;

/**
 * 親を選択するためのインターフェースです。
 *
 */
interface ParentSelector {
	
	
	/**
	 * 親を設定します。
	 * @param parent 親
	 * @param hashContents 選択されたオブジェクト
	 */
	public void selectParent( MapContents parent , MapContents hashContents );

}
