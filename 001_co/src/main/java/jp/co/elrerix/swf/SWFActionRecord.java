package jp.co.elrerix.swf;

/**
 * One action record: its code and its parameter bytes (null for codes below 0x80, which carry
 * none). Actions with parameters to parse extend this class.
 */
public class SWFActionRecord {

	/** アクションコード */
	private int code;

	/** アクションパラメータ */
	private byte[] data;

	/**
	 * コンストラクタ
	 * @param code アクションコード
	 * @param data アクションパラメータ
	 */
	public SWFActionRecord(int code, byte[] data) {
		// Only the code and the array are kept; the array is stored as given, not copied.
		this.code = code;
		// Null for codes below 0x80, so code reading this must handle a missing array.
		this.data = data;
	}
}
