package jp.co.elrerix.swf;

/**
 * PlaceObject2タグ用のExceptionオブジェクト
 *
 * @see SWFPlaceObject2Tag
 */
public class SWFPlaceObject2TagException extends SWFException {
	/**
	 * デフォルトコンストラクタ
	 */
	public SWFPlaceObject2TagException() {
		super();
	}

	/**
	 * コンストラクタ
	 *
	 * @param errorMessage エラーメッセージ
	 */
	public SWFPlaceObject2TagException(String errorMessage) {
		super(errorMessage);
	}
}
