package jp.co.pelvaza.ridual.r2.common.messageformat;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * MessageFormat のラッパークラス
 * 
 *
 */
public class MessageFormatter {

	/**
	 * Shared instance; the class holds no state, so callers can share it.
	 */
	public static final MessageFormatter instance = new MessageFormatter();
	
	
	/**
	 * サーブレットメッセージコードからメッセージ文字列に変換します。
	 * 
	 * @param code サーブレットメッセージコード
	 * @param para メッセージパラメータ（null の場合は置換しません）
	 * @return サーブレットメッセージ
	 */
	public String formatServletMessage(final String code, final Object[] para) {
		return format(RidualResource.SERVLET_MESSAGES, code, para);
	}
	
	
	/**
	 * RidualServerログメッセージコードからメッセージ文字列に変換します。
	 * 
	 * @param code RidualServerログメッセージコード
	 * @param para メッセージパラメータ（null の場合は置換しません）
	 * @return RidualServerログメッセージ
	 */
	public String formatRidualServerLogMessage(final String code, final Object[] para) {
		return format(RidualResource.RIDUALSERVERLOG_MESSAGES, code, para);
	}
	
	
	/**
	 * プロジェクトログメッセージコードをメッセージ文字列に変換します。
	 * 
	 * @param code プロジェクトログメッセージコード
	 * @param para メッセージパラメータ（null の場合は置換しません）
	 * @return プロジェクトログメッセージ
	 */
	public String formatProjectLogMessage(final String code, final Object[] para) {
		return format(RidualResource.PROJECTLOG_MESSAGES, code, para);
	}
	

	private static final String VERSION_FORMAT = "Ver.{0}.{1}.{2}{3} BLD{4}";
	/**
	 * version文字列を生成します。
	 * 
	 * @return version文字列
	 */
	public String formatVersion() {						
		// Produces "Ver.2.0.0beta BLD14"; a Long of 2 has no grouping, so the number format adds
		// no separators.
		return format(
				VERSION_FORMAT,
				new Object[] {
					new Long(RidualResource.RIDUAL_MAJOR_VER),
					new Long(RidualResource.RIDUAL_MINOR_VER),
					new Long(RidualResource.RIDUAL_RELEACE_VER),
					RidualResource.RIDUAL_BUILD_NAME,
					new Long(RidualResource.RIDUAL_BUILD_NO)
				}
			);
	}
	
	
	private String format(ResourceBundle rb, String code, Object[] para) {
		// A missing code throws MissingResourceException from the bundle.
		return format(rb.getString(code), para);
	}
	

	private String format( String message, Object[] para) {
		// With null para the text is returned as is, so quotes and braces stay unchanged; any
		// array, even an empty one, goes through MessageFormat and its quoting rules.
		return (para == null) ? message : new MessageFormat(message).format(para);
	}

}
