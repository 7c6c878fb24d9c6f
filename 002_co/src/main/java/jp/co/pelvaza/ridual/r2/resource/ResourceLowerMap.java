package jp.co.pelvaza.ridual.r2.resource;

import java.util.ResourceBundle;

/**
 *
 * ロアケースマップ
 *
 */
public class ResourceLowerMap {

	/** リソースバンドルオブジェクト */
	private final ResourceBundle resource;

	/**
	 * コンストラクタ
	 *
	 * @param resource リソースバンドルオブジェクト
	 */
	public ResourceLowerMap(final ResourceBundle resource){
		
		// The field is final and set only here, so each map always wraps the same bundle.
		super();

		this.resource = resource;
	}

	/**
	 * ロアケースで指定されたキーからリソースバンドルの値を取得する
	 *
	 * @param key キー
	 * @return リソースバンドルに指定キーより取得された値
	 */
	public String get(final String key){

		try {
			// Keys are lowercased before lookup, so the bundle's keys must be stored in lower
			// case; for example get("HTML") reads the key "html".
			return this.resource.getString(key.toLowerCase());
		} catch (Exception e) {
			// A missing key returns null instead of throwing; a null key also returns null,
			// because the resulting NullPointerException is caught here too.
			return null;
		}
	}

}
