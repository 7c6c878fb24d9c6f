package jp.co.pelvaza.ridual.r2.resource;

import java.util.ResourceBundle;

/**
 * Every bundle below is loaded in a static initializer, so a missing properties file or key fails
 * class initialization and every class that touches these constants fails with it.
 */
public class RidualResource {
	//共通定数
	public final static String ISO8859_1 = "8859_1";
	/**
	 * Names of encodings handed to charset conversions; HTTP_ENCODING is the standard UTF-8 name.
	 */
	public final static String CHARSET_AUTO = "JISAutoDetect";
	public final static String HTTP_ENCODING = "UTF-8";

	//サーブレット用定数名
	public final static String SERVLET_PARAMETER_IGNORE = "ServletParameter.Ignore";

	//解析ロボ定数名
	public final static String ANALYZEROBO_PROPERTIES_HTTP_AGENT = "HTTP.Agent";
	/**
	 * The constants in this group are keys into ANALYZEROBO_PROPERTIES, not values themselves.
	 */
	public final static String ANALYZEROBO_PROPERTIES_CONTENT_PROCESSING_UNIT = "ContentProcessingUnit";
	public final static String ANALYZEROBO_PROPERTIES_PROTOCOL_PROCESSING_UNIT = "ProtocolProcessingUnit";
	public final static String ANALYZEROBO_PROPERTIES_HTML_ELEMENT_UNIT = "HtmlElementUnit";
	public final static String ANALYZEROBO_PROPERTIES_RECHECK_UNIT = "RecheckUnit";
	public final static String ANALYZEROBO_PROPERTIES_HTML_SUPPLEMENT_TEXT = "HTML.SupplementsText";
	public final static String ANALYZEROBO_PROPERTIES_HTML_SUPPLEMENT_SET_VARIATION_TEXT = "HTML.SupplementsSetVariationText";
	public final static String ANALYZEROBO_PROPERTIES_HTML_EVENT_ATTRIBUTES = "HTML.EventAttributes";
	public final static String ANALYZEROBO_PROPERTIES_HTML_URI_ATTRIBUTES_GET = "HTML.UriAttributes.Get";
	public final static String ANALYZEROBO_PROPERTIES_HTML_CUSTOM_ATTRIBUTE_UNITS = "HTML.CustomAttributeUnits";
	public final static String ANALYZEROBO_PROPERTIES_HTML_OBJECT_URL_PARAM_NAMES = "HTML.object.urlParamNames";
	public final static String ANALYZEROBO_PROPERTIES_STARTING_COUNT = "robo.count.starting";
	public final static String ANALYZEROBO_PROPERTIES_DEQUEUE_INTERVAL = "robo.interval.dequeue";
	public final static String ANALYZEROBO_PROPERTIES_INTERVAL_LOCK_CONNECT = "robo.interval.lock.connect";
	public final static String ANALYZEROBO_PROPERTIES_DOROP_HISTORY_SCHEMA_WATCH_QUEUE_INTERVAL = "dropHistorySchemaRobo.interval.watchQueue";
	public final static String ANALYZEROBO_PROPERTIES_IMAGE_THUMB_WIDTH = "image.thumbnail.width";
	public final static String ANALYZEROBO_PROPERTIES_IMAGE_THUMB_HEIGHT = "image.thumbnail.height";
	public final static String ANALYZEROBO_PROPERTIES_SAC_PARSER = "org.w3c.css.sac.parser";
	/**
	 * Parsed as an int by AbstractRidualRobo for Thread.setPriority, so the value must lie between
	 * Thread.MIN_PRIORITY and Thread.MAX_PRIORITY or setPriority throws.
	 */
	public final static String ANALYZEROBO_PROPERTIES_THREAD_PRIORITY = "ridual.robots.thread.priority";

	//ファイルのデプロイに使用する定数名
	public final static String BUILDREPORT_DIRNAME_HISTORY = "dir.name.history";
	/**
	 * Keys into BUILDREPORT_PROPERTIES; the thumbnail directory name becomes the zip entry prefix
	 * for images.
	 */
	public final static String BUILDREPORT_DIRNAME_THUMBNAIL = "dir.name.thumbnail";
	public final static String BUILDREPORT_FILENAME_ZIP = "file.name.zip";
	public final static String BUILDREPORT_FORM_TAGS = "report.form.tags";
	public final static String BUILDREPORT_OBJECT_TAGS = "report.object.tags";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_SUBJECT = "notify.mail.subject";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_BODY = "notify.mail.body";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_REBUILD_SUBJECT = "notify.mail.rebuild.subject";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_REBUILD_BODY = "notify.mail.rebuild.body";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_RECHECK_SUBJECT = "notify.mail.recheck.subject";
	public final static String BUILDREPORT_MESSAGES_NOTIFY_MAIL_RECHECK_BODY = "notify.mail.recheck.body";
	
	//採点ロジック定数名
	public final static String RATING_PROPERTIES_SCORE_CUSTOMIZER = "RatingScoreCustomizer";

	//文字列置換定数名
	public final static String ANALYZEROBO_PROPERTIES_HTTP_ENCOODING = "robo.encoding.replace";
	/**
	 * Keys for string replacement and checking, read from the analyzer robot properties.
	 */
	public final static String ANALYZEROBO_PROPERTIES_STRING_CHECKER = "robo.encoding.checker";
	
	//結果表示定数名
	public final static String RATING_PROPERTIES_ANALYZE_ERR_ON = "rating.analyzeerr.on";
	public final static String RATING_PROPERTIES_ANALYZE_ERR_OFF = "rating.analyzeerr.off";
	public final static String RATING_PROPERTIES_FRAME_ON = "rating.frame.on";
	public final static String RATING_PROPERTIES_FRAME_OFF = "rating.frame.off";
	public final static String RATING_PROPERTIES_RESULT_WORD = "rating.resultword";
	

	//エラー定数名
	public final static String RESTRICT_PROPERTIES_DEMO_VERSION = "restrict.demoversion";
	public final static String RESTRICT_PROPERTIES_INVALID = "restrict.invalid";
	public final static String RESTRICT_PROPERTIES_VALID = "restrict.valid";
	public final static String RESTRICT_PROPERTIES_EXPIRED = "restrict.expired";

	
	//リシドアリソース定数名
	private final static String RIDUAL_PROPERTIES_RESOURCE_VER = "ResourceVer";
	
	//プロパティファイル
	public final static ResourceBundle RATING_GLOBAL_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/rating/ratingglobal");
	public final static ResourceBundle DOCTYPE_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/analyzerobo/doctype");
	public final static ResourceBundle RESTRICT_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/restrict/restrict");
	public final static ResourceBundle RIDUAL_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/ridual");
	public final static ResourceBundle ANALYZEROBO_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/analyzerobo/analyzerobo");
	public final static ResourceBundle SERVLET_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/servlet/servlet");
	public final static ResourceBundle BUILDREPORT_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/buildreport/buildreport");
	public final static ResourceBundle DB_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/db/db");
	public final static ResourceBundle RATING_PROPERTIES = ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/rating/rating");
	/**
	 * Wrapped in ResourceLowerMap rather than exposed as a raw bundle, so lookups into the
	 * extension to content type table go through that class.
	 */
	public final static ResourceLowerMap EXTENSION_CONTENT_TYPE_MAP = new ResourceLowerMap(ResourceBundle.getBundle("jp/co/pelvaza/ridual/r2/resource/contenttype/extension_contenttype"));

	//メッセージリソース
	public final static ResourceBundle ANALYZEROBO_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.analyzerobo.messages");
	public final static ResourceBundle PROJECTLOG_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.projectlog.messages");
	public final static ResourceBundle RIDUALSERVERLOG_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.ridualserverlog.messages");
	public final static ResourceBundle SERVLET_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.servlet.messages");
	public final static ResourceBundle BUILDREPORT_MESSAGES = ResourceBundle.getBundle("jp.co.pelvaza.ridual.r2.resource.buildreport.messages");
	
	//バージョン情報
	public static final long RIDUAL_MAJOR_VER = 2;
	public static final long RIDUAL_MINOR_VER = 0;
	public static final long RIDUAL_RELEACE_VER = 0;
	public static final String RIDUAL_BUILD_NAME = "beta";
	public static final long RIDUAL_BUILD_NO = 14;
	/**
	 * Read from the ridual bundle at class load, so getString throws MissingResourceException if
	 * the ResourceVer key is absent.
	 */
	public static final String RIDUAL_RESOURCE_VER = RIDUAL_PROPERTIES.getString(RIDUAL_PROPERTIES_RESOURCE_VER);
}
