package jp.co.elrerix.swf;

/**
 * DefineSpriteタグ用のExceptionオブジェクト
 *
 * @see SWFDefineSpriteTag
 */
public class SWFSpriteTagException extends SWFException {
	/**
	 * デフォルトコンストラクタ
	 */
	public SWFSpriteTagException() {
		super();
	}

	/**
	 * コンストラクタ
	 *
	 * @param errorMessage エラーメッセージ
	 */
	public SWFSpriteTagException(String errorMessage) {
		super(errorMessage);
	}
}
