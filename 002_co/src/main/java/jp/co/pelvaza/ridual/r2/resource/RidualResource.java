/*
 * Holds resource bundle handles, property key names and build version constants shared across the
 * application. Each bundle is loaded with ResourceBundle.getBundle during static initialization,
 * so a missing bundle makes initialization of this class fail with an error instead of a null
 * field. The key strings are names to look up in those bundles, for example
 * ANALYZEROBO_PROPERTIES.getString(ANALYZEROBO_PROPERTIES_STARTING_COUNT). The
 * extension-to-content-type bundle is wrapped in ResourceLowerMap, so its lookups lowercase the
 * key and return null rather than throw when the key is absent. RIDUAL_RESOURCE_VER reads the
 * ResourceVer key from the ridual bundle. Static fields initialize in textual order, and that
 * bundle is declared earlier, so it is already assigned when the version is read.
 */
package jp.co.pelvaza.ridual.r2.resource;

import java.util.ResourceBundle;

/**
 *
 * マニフェストから取得できないコンパイルバージョンや内部的な文字列を保持するファイル
 *
 */
public class RidualResource {

	/** エンコーディング情報ISO8859_1 */
	public static final String ISO8859_1 = "8859_1";

	/** JISコード自動判断タグ */
	public static final String CHARSET_AUTO = "JISAutoDetect";

	/** HTTP入出力キャラクタコード */
	public static final String HTTP_ENCODING = "UTF-8";

	/**
	 * Key name only: the bundle it is read from is chosen where the constant is used, as with the
	 * other key constants below. Like every String constant initialized with a literal here, it is
	 * a compile-time constant. Code that uses it gets the text inlined and does not trigger
	 * loading of the bundles in this class. Changing the value therefore requires recompiling the
	 * code that uses it.
	 */
	public static final String SERVLET_PARAMETER_IGNORE = "ServletParameter.Ignore";

	/** analyzerobo プロパティファイルのHTTP.Agent */
	public static final String ANALYZEROBO_PROPERTIES_HTTP_AGENT = "HTTP.Agent";

	/* コンテンツ処理ユニットプロパティパス分け */
	/** analyzerobo プロパティファイルのContentProcessingUnit */
	public static final String ANALYZEROBO_PROPERTIES_CONTENT_PROCESSING_UNIT  = "ContentProcessingUnit";
	/** analyzerobo プロパティファイルのProtocolProcessingUnit */
	public static final String ANALYZEROBO_PROPERTIES_PROTOCOL_PROCESSING_UNIT = "ProtocolProcessingUnit";
	/** analyzerobo プロパティファイルのHtmlElementUnit */
	public static final String ANALYZEROBO_PROPERTIES_HTML_ELEMENT_UNIT        = "HtmlElementUnit";
	/** analyzerobo プロパティファイルのRecheckUnit */
	public static final String ANALYZEROBO_PROPERTIES_RECHECK_UNIT             = "RecheckUnit";

	/** analyzerobo プロパティファイルのHTML.SupplementsText */
	public static final String ANALYZEROBO_PROPERTIES_HTML_SUPPLEMENT_TEXT               = "HTML.SupplementsText";
	/** analyzerobo プロパティファイルのHTML.SupplementsSetVariationText */
	public static final String ANALYZEROBO_PROPERTIES_HTML_SUPPLEMENT_SET_VARIATION_TEXT = "HTML.SupplementsSetVariationText";
	/** analyzerobo プロパティファイルのHTML.EventAttributes */
	public static final String ANALYZEROBO_PROPERTIES_HTML_EVENT_ATTRIBUTES              = "HTML.EventAttributes";
	/** analyzerobo プロパティファイルのHTML.UriAttributes.Get タグ定義 */
	public static final String ANALYZEROBO_PROPERTIES_HTML_URI_ATTRIBUTES_GET            = "HTML.UriAttributes.Get";

	/** analyzerobo プロパティファイルのHTML.CustomAttributeUnits */
	public static final String ANALYZEROBO_PROPERTIES_HTML_CUSTOM_ATTRIBUTE_UNITS = "HTML.CustomAttributeUnits";

	/** analyzerobo プロパティファイルのHTML.object.urlParamNames */
	public static final String ANALYZEROBO_PROPERTIES_HTML_OBJECT_URL_PARAM_NAMES = "HTML.object.urlParamNames";

	/** analyzerobo プロパティファイルのrobo.count.starting アナライズロボット開始数 */
	public static final String ANALYZEROBO_PROPERTIES_STARTING_COUNT              = "robo.count.starting";

	/** analyzerobo プロパティファイルのrobo.interval.dequeue キューアイテム取得間隔 */
	public static final String ANALYZEROBO_PROPERTIES_DEQUEUE_INTERVAL            = "robo.interval.dequeue";

	/** analyzerobo プロパティファイルのrobo.interval.lock.connect 接続間隔キー */
	public static final String ANALYZEROBO_PROPERTIES_INTERVAL_LOCK_CONNECT       = "robo.interval.lock.connect";

	/** analyzerobo プロパティファイルのdropHistorySchemaRobo.interval.watchQueue ヒストリドロップアナライズロボット監視間隔 */
	public static final String ANALYZEROBO_PROPERTIES_DROP_HISTORY_SCHEMA_WATCH_QUEUE_INTERVAL = "dropHistorySchemaRobo.interval.watchQueue";

	/** analyzerobo プロパティファイルのimage.thumbnail.widthサムネイル画像幅キー */
	public static final String ANALYZEROBO_PROPERTIES_IMAGE_THUMB_WIDTH           = "image.thumbnail.width";

	/** analyzerobo プロパティファイルのimage.thumbnail.heightサムネイル画像高さキー */
	public static final String ANALYZEROBO_PROPERTIES_IMAGE_THUMB_HEIGHT          = "image.thumbnail.height";

	/** analyzerobo プロパティファイルのSACパーサパッケージ名キー  */
	public static final String ANALYZEROBO_PROPERTIES_SAC_PARSER                  = "org.w3c.css.sac.parser";

	/** analyzerobo プロパティファイルのロボットスレッド優先度キー  */
	public static final String ANALYZEROBO_PROPERTIES_THREAD_PRIORITY             = "ridual.robots.thread.priority";

	/** buildreport プロパティファイルのdir.name.historyキー */
	public static final String BUILDREPORT_DIRNAME_HISTORY   = "dir.name.history";

	/** buildreport プロパティファイルのdir.name.thumbnailキー */
	public static final String BUILDREPORT_DIRNAME_THUMBNAIL = "dir.name.thumbnail";

	/** buildreport プロパティファイルのzipfilename名キー */
	public static final String BUILDREPORT_FILENAME_ZIP      = "file.name.zip";

	/** buildreport プロパティファイルのFORMタグ定義キー */
	public static final String BUILDREPORT_FORM_TAGS         = "report.form.tags";

	/** buildreport プロパティファイルのOBJECTタグ定義キー */
	public static final String BUILDREPORT_OBJECT_TAGS       = "report.object.tags";

	/** buildreport プロパティファイルのメール件名キー */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_SUBJECT          = "notify.mail.subject";

	/** buildreport プロパティファイルのメール本文キー */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_BODY             = "notify.mail.body";

	/** buildreport プロパティファイルのメール件名キー(再構築用) */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_REBUILD_SUBJECT  = "notify.mail.rebuild.subject";

	/** buildreport プロパティファイルのメール本文キー（再構築用） */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_REBUILD_BODY     = "notify.mail.rebuild.body";

	/** buildreport プロパティファイルのメール件名キー(再チェック用) */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_RECHECK_SUBJECT  = "notify.mail.recheck.subject";

	/** buildreport プロパティファイルのメール本文キー(再チェック用) */
	public static final String BUILDREPORT_MESSAGES_NOTIFY_MAIL_RECHECK_BODY     = "notify.mail.recheck.body";

	/** rating プロパティファイルのスコアカスタマイザーキー */
	public static final String RATING_PROPERTIES_SCORE_CUSTOMIZER                = "RatingScoreCustomizer";

	/** analyzerobo プロパティファイルのHTTP入出力キャラクタコードキー */
	public static final String ANALYZEROBO_PROPERTIES_HTTP_ENCODING = "robo.encoding.replace";

	/** analyzerobo プロパティファイルのキーワードマッチチェッカー */
	public static final String ANALYZEROBO_PROPERTIES_STRING_CHECKER = "robo.encoding.checker";

	/** rating プロパティファイルのanalyzeerr.onキーワードキー */
	public static final String RATING_PROPERTIES_ANALYZE_ERR_ON    = "rating.analyzeerr.on";
	
	/** rating プロパティファイルのanalyzeerr.offキーワードキー */
	public static final String RATING_PROPERTIES_ANALYZE_ERR_OFF   = "rating.analyzeerr.off";

	/** rating プロパティファイルのframe.onキーワードキー */
	public static final String RATING_PROPERTIES_FRAME_ON          = "rating.frame.on";

	/** rating プロパティファイルのframe.offキーワードキー */
	public static final String RATING_PROPERTIES_FRAME_OFF         = "rating.frame.off";

	/** rating プロパティファイルのresultwordキーワードキー */
	public static final String RATING_PROPERTIES_RESULT_WORD       = "rating.resultword";

	/** restrict プロパティファイルのレストリクトデモバージョンキー */
	public static final String RESTRICT_PROPERTIES_DEMO_VERSION = "restrict.demoversion";

	/** restrict プロパティファイルのレストリクト無効キー */
	public static final String RESTRICT_PROPERTIES_INVALID = "restrict.invalid";
	
	/** restrict プロパティファイルのレストリクト有効キー */
	public static final String RESTRICT_PROPERTIES_VALID   = "restrict.valid";
	
	/** restrict プロパティファイルのレストリクト期限切れキー */
	public static final String RESTRICT_PROPERTIES_EXPIRED = "restrict.expired";
	
	/** ridualリソースバージョンキー */
	private static final String RIDUAL_PROPERTIES_RESOURCE_VER = "ResourceVer";

	/** rating global プロパティファイル */
	public static final ResourceBundle RATING_GLOBAL_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/rating/ratingglobal");

	/** doctype プロパティファイル	*/
	public static final ResourceBundle DOCTYPE_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/analyzerobo/doctype");

	/** restrict プロパティファイル */
	public static final ResourceBundle RESTRICT_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/restrict/restrict");

	/** ridual プロパティファイル */
	public static final ResourceBundle RIDUAL_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/ridual");

	/** analyzerobo プロパティファイル */
	public static final ResourceBundle ANALYZEROBO_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/analyzerobo/analyzerobo");

	/** servlet プロパティファイル */
	public static final ResourceBundle SERVLET_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/servlet/servlet");

	/** buildreport プロパティファイル */
	public static final ResourceBundle BUILDREPORT_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/buildreport/buildreport");

	/** db プロパティファイル */
	public static final ResourceBundle DB_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/db/db");

	/** rating プロパティファイル */
	public static final ResourceBundle RATING_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/rating/rating");

	/** 拡張子-コンテント・タイプマッピング・ロアケースマップ */
	public static final ResourceLowerMap EXTENSION_CONTENT_TYPE_MAP = new ResourceLowerMap(ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/contenttype/extension_contenttype"));

	/** analyzerobo メッセージ */
	public static final ResourceBundle ANALYZEROBO_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.analyzerobo.messages");

	/** projectlog メッセージ*/
	public static final ResourceBundle PROJECTLOG_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.projectlog.messages");

	/** ridualserverlog メッセージ*/
	public static final ResourceBundle RIDUALSERVERLOG_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.ridualserverlog.messages");

	/** servlet メッセージ*/
	public static final ResourceBundle SERVLET_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.servlet.messages");

	/** buildreport メッセージ*/
	public static final ResourceBundle BUILDREPORT_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.buildreport.messages");

	/***************************************************************************************************
	 *
	 * 以下、メジャーバージョンからビルド番号まで　この値は開発者が自由に上げること！　
	 *
	 ****************************************************************************************************/
	/** メジャーバージョン */
	public static final long   RIDUAL_MAJOR_VER   = 2;

	/** マイナーバージョン */
	public static final long   RIDUAL_MINOR_VER   = 0;

	/** リリースバージョン */
	public static final long   RIDUAL_RELEACE_VER = 0;

	/** システムビルド名 */
	/** RIDUAL_BUILD_NAMEは英小文字で定義すること */
	public static final String RIDUAL_BUILD_NAME  = "beta";

	/** RIDUALビルド番号 */
	public static final long   RIDUAL_BUILD_NO    = 14;

	/**  RIDUALリソースバージョン */
	public static final String RIDUAL_RESOURCE_VER = RidualResource.RIDUAL_PROPERTIES.getString(RidualResource.RIDUAL_PROPERTIES_RESOURCE_VER);

}
