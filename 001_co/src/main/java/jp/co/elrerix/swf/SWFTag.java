package jp.co.elrerix.swf;

/**
 * One tag of a movie: its code and its body bytes (null when the body is empty). Tags with
 * contents to parse extend this class.
 */
public class SWFTag {

	/** タグコード */
	private int code;

	/** タグ中のデータ */
	private byte[] data;

	/**
	 * コンストラクタ
	 * @param code タグコード
	 * @param data タグ中のデータ
	 */
	public SWFTag(int code, byte[] data) {
		this.code = code;
		// Stored as given, not copied; null when the tag body is empty.
		this.data = data;
	}
}
