/*
 * Represents one project log entry and renders it as an XML node for the XSLT views. The entry
 * holds a timestamp, type, code, method and message, plus the ids that link it to a history, a
 * contents record and a variation. buildNode writes the entry's own fields as a PROJECT_LOG
 * element. loadChild supplies the child nodes: supplements found by this entry's id, plus, in most
 * modes, the variation record. The public string constants name the named queries and the
 * vocabulary of type, method and code values stored on entries.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project.log;

import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectLogDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extends AbstractProjectNodable, whose inherited buildDateElement and buildTextElement helpers
 * write the child elements in buildNode.
 */
public class ProjectLogBean extends AbstractProjectNodable {

	/**
	 * Named-query keys share the "projectlog." prefix; any lookup by these exact strings breaks if
	 * a value is changed.
	 */
	public final static String HQL_QUERY_NAME_FIND_ISSUE_PROJECT = "projectlog.findIssueProject";
	public final static String HQL_QUERY_NAME_FIND_ISSUE_HISTORY = "projectlog.findIssueHistory";
	public final static String HQL_QUERY_NAME_FIND_ISSUE_VARIATION = "projectlog.findIssueVariation";
	public static final String HQL_QUERY_NAME_FIND_BY_VARIATION_ID = "projectlog.findByVariationId";
	public final static String HQL_QUERY_NAME_FIND_BY_HISTORY_ID = "projectlog.findByHistoryId";
	public static final String HQL_QUERY_NAME_COUNT_BY_HISTORY_ID = "projectlog.countByHistoryId";

	/**
	 * Allowed values for the type field, which is written out as the TYPE element. The three issue
	 * values scope an entry to a project, a history or a variation, matching the three findIssue
	 * query names above.
	 */
	public static final String TYPE_MARK = "mark";
	public static final String TYPE_ISSUE_VARIATION = "issue.variation";
	public static final String TYPE_ISSUE_HISTORY = "issue.history";
	public static final String TYPE_ISSUE_PROJECT = "issue.project";
	
	
	/** コンテンツ解析メソッド */
	public static final String METHOD_ANALYZEROBO = "analyze";
	/**
	 * Method values record which unit ran. Dotted values nest a unit under its parent, e.g.
	 * "analyze.css" sits under "analyze".
	 */
	public static final String METHOD_ANALYZEROBO_CONTROLLER = "analyzeroboController";
	/** コンテンツ解析ユニットメソッド */
	public static final String METHOD_CONTENT_PROCESSING_UNIT_HTML = "analyze.html";
	public static final String METHOD_CONTENT_PROCESSING_UNIT_CSS = "analyze.css";
	public static final String METHOD_CONTENT_PROCESSING_UNIT_IMAGE = "analyze.image";
	public static final String METHOD_CONTENT_PROCESSING_UNIT_SWF = "analyze.swf";
	/** プロトコル解析メソッド */
	public static final String METHOD_PROTOCOL_PROCESSING_UNIT_HTTP = "analyze.http";
	/** ローカルファイル */
	public static final String METHOD_ANALYZE_LOCAL_FILELISTMAKER = "local.FileListMaker";
	

	/** マップ、レポートメソッド */
	public static final String METHOD_BUILD_MAP = "buildMap";
	/**
	 * "buildReport.transform" follows the same dotted pattern as a step under "buildReport".
	 */
	public static final String METHOD_BUILD_REPORT = "buildReport";
	/**
	 * Code values below are prefixed with the component that raised them, e.g.
	 * "AnalyzeRobo.HTML.form.nest" for a nested form found during HTML analysis.
	 */
	public static final String METHOD_BUILD_REPORT_TRANSFORM = "buildReport.transform";
	
	/** 過去ログ削除メソッド */
	public static final String METHOD_REMOVE_HISTORY_DIR = "removeDir.history";

	/** メール送信メソッド */
	public static final String METHOD_SEND_MAIL = "sendMail";
	
	/** ダングリングチェックメソッド */
	public static final String METHOD_RECHECK_UNIT_HTTP = "recheck.http";
	/** 他サイトリンクロボ */
	public static final String METHOD_RECHECK_OUT_LINK = "recheck.outLinkRobo";
	/** サムネイル生成ロボ */
	public static final String METHOD_REFRESH_THUMBNAIL_ROBO = "robo.refreshThumbnail";
	/** サイトロジック */
	public static final String METHOD_DB_SITE = "DB.Site";
	
	
	/** コードタグ一覧 */
	/** コンテンツ解析ロボ本体 */
	public static final String CODE_ANALYZEROBO_ANALYZE = "AnalyzeRobo.analyze";
	/** キャッシュが有効 */
	public static final String CODE_ANALYZEROBO_CACHE = "AnalyzeRobo.cache";
	/** フリーのスレッドがなく待たされた */
	public static final String CODE_ANALYZEROBO_PROCESSING = "AnalyzeRobo.processing";
	/** HTTP ファーストタイムスキャン時 */
	public static final String CODE_ANALYZEROBO_HTTP_ENQUEUE = "AnalyzeRobo.HTTP.enqueue";
	/** HTTP エラー時 */
	public static final String CODE_ANALYZEROBO_HTTP_HEADER_MIXED = "AnalyzeRobo.HTTP.headerMixed";
	/** location ヘッダが複数指定されている */
	public static final String CODE_ANALYZEROBO_HTTP_HEADER_DUPLICATE_LOCATION = "AnalyzeRobo.HTTP.header.duplicateLocation";
	/** refresh ヘッダが複数指定されている */
	public static final String CODE_ANALYZEROBO_HTTP_HEADER_DUPLICATE_REFRESH = "AnalyzeRobo.HTTP.header.duplicateRefresh";
	/** レポート作成 */
	public static final String CODE_ANALYZEROBO_BUILD_REPORT = "AnalyzeRobo.buildReport";
	/** プラグインのエラー */
	public static final String CODE_ANALYZEROBO_BUILD_REPORT_PLUGIN = "AnalyzeRobo.buildReport.plugin";
	/** 解析コントローラの解析受付 */
	public static final String CODE_ANALYZEROBO_CONTROLLER_ENTRY_ANALYZE = "AnalyzeRoboController.entryAnalyze";
	
	
	/** HTML ファーストタイムスキャン時 */
	public static final String CODE_ANALYZEROBO_HTML = "AnalyzeRobo.HTML";
	/** メタタグによる文字コード指定で未知の文字コードが指定された場合 */
	public static final String CODE_ANALYZEROBO_HTML_UNSUPPORTED_ENCODING = "AnalyzeRobo.HTML.unsupportedEncoding";
	/** HTML 属性値 enqueue */
	public static final String CODE_ANALYZEROBO_HTML_ATTRIBUTE_ENQUEUE = "AnalyzeRobo.HTML.attribute.enqueue";
	/** HTML テキスト enqueue */
	public static final String CODE_ANALYZEROBO_HTML_TEXT = "AnalyzeRobo.HTML.text";
	/** 未知の文字コードの場合 */
	public static final String CODE_ANALYZEROBO_HTML_TEXT_UNSUPPORTED_ENCODING = "AnalyzeRobo.HTML.text.unsupportedEncoding";
	/** トレース */
	public static final String CODE_ANALYZEROBO_HTML_TRACE = "AnalyzeRobo.HTML.trace";
	/** 文字コードの推定結果と回答を保存 */
	public static final String CODE_ANALYZEROBO_HTML_SAVE_META_ENCODING = "AnalyzeRobo.HTML.save.meta.encoding";
	/** form タグ method 属性に不正値 */
	public static final String CODE_ANALYZEROBO_HTML_FORM_METHOD = "AnalyzeRobo.HTML.form.method";
	/** form タグ action 属性値が定義されていない場合*/
	public static final String CODE_ANALYZEROBO_HTML_FORM_ACTION_NONE = "AnalyzeRobo.HTML.form.action.none";
	/** form タグ action 属性値が空值の場合*/
	public static final String CODE_ANALYZEROBO_HTML_FORM_ACTION_EMPTY = "AnalyzeRobo.HTML.form.action.empty";
	/** form タグをネストしている場合*/
	public static final String CODE_ANALYZEROBO_HTML_FORM_NEST = "AnalyzeRobo.HTML.form.nest";
	/** form タグのパーツに値がない場合 */
	public static final String CODE_ANALYZEROBO_HTML_FORMPARTS_EMPTYNAME = "AnalyzeRobo.HTML.formparts.emptyname";
	
	
	/** CSS ファーストタイムスキャン時 */
	public static final String CODE_ANALYZEROBO_CSS = "AnalyzeRobo.CSS";
	/** パースエラー */
	public static final String CODE_ANALYZEROBO_CSS_PARSE = "AnalyzeRobo.CSS.parse";
	/** メディアクエリはあるが内容がパースできない */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_MEDIA = "AnalyzeRobo.CSS.parse.media";
	/** セレクタグループはあるが内容がパースできない */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_SELECTOR = "AnalyzeRobo.CSS.parse.selector";
	/** ページルールはあるが内容がパースできない */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_PAGE = "AnalyzeRobo.CSS.parse.page";
	/** プロパティ宣言はあるがパースできない */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_PROPERTY = "AnalyzeRobo.CSS.parse.property";
	/** コメントはあるがコメントとして不正 */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_COMMENT = "AnalyzeRobo.CSS.parse.comment";
	/** ignorableAtRule */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_IGNORABLE_AT_RULE = "AnalyzeRobo.CSS.parse.ignorableAtRule";
	/** @import にはあるがパースできない */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_IMPORT = "AnalyzeRobo.CSS.parse.import";
	/** @import エンキュー */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_IMPORT_ENQUEUE = "AnalyzeRobo.CSS.parse.import.enqueue";
	/** namespaceDeclaration */
	public static final String CODE_ANALYZEROBO_CSS_PARSE_NAMESPACE_DECLARATION = "AnalyzeRobo.CSS.parse.namespaceDeclaration";
	
	
	/** コンテンツヘッダ添付ファイルだけ発生 */
	public static final String CODE_ANALYZEROBO_CSS_SAVE_CONTENTS_SUPPLEMENT = "AnalyzeRobo.CSS.saveContentsSupplement";
	/** ログノード添付ファイルだけ発生  */
	public static final String CODE_ANALYZEROBO_CSS_SAVE_NODE_SUPPLEMENT = "AnalyzeRobo.CSS.saveNodeSupplement";
	
	
	/** IMAGE ファーストタイムスキャン時 */
	public static final String CODE_ANALYZEROBO_IMAGE = "AnalyzeRobo.image";
	
	/** マップ生成 */
	public static final String CODE_BUILD_MAP_BUILD_NODE = "BuildMap.buildNode";
	
	/** レポート生成ロボ */
	public static final String CODE_BUILD_REPORT = "BuildReportRobo.buildReport";
	/** プラグインのロード */
	public static final String CODE_BUILD_REPORT_PLUGIN_CLASS_NOT_FOUND = "BuildReportRobo.buildReport.plugin.ClassNotFound";
	/** メール送信 */
	public static final String CODE_BUILD_REPORT_SEND_MAIL = "BuildReportRobo.sendMail";
	/** 変換 */
	public static final String CODE_BUILD_REPORT_TRANSFORM = "BuildReportRobo.transform";
	
	
	/** メールロボ */
	public static final String CODE_SENDMAILROBO = "SendMailRobo.sendMail";

	/** 履歴削除ロボ */
	public static final String CODE_REMOVE_HISTORY_DIR = "RemoveHistoryDirRobo";
	
	/** ローカルファイルリスト生成 */
	public static final String CODE_ANALYZE_LOCAL_FILELISTMAKER = "local.FilelistMaker";
	
	/** 再チェックロボ */
	public static final String CODE_HTTP_RECHECK_UNIT = "HttpRecheckUnit.recheck";
	/** RecheckOutLink ロボ : 対象があるが動いていない */
	public static final String CODE_RECHECK_OUTLINK_ROBO_NOT_READY = "RecheckOutLinkRobo.notReady";
	
	/** サムネイル生成ロボ */
	public static final String CODE_REFRESH_THUMBNAIL_ROBO = "Robo.RefreshThumbnail";
	/**
	 * The ".notReady" suffix follows the same pattern as RecheckOutLinkRobo.notReady.
	 */
	public static final String CODE_REFRESH_THUMBNAIL_ROBO_NOT_READY = "Robo.RefreshThumbnail.notReady";
	

	/** BASIC 認証のパスワードをロード */
	public static final String CODE_DB_SITE_GET_LOGIN_PASSWORD_SECURE = "DB.Site.getLoginPasswordSecure";
	
	
	
	/** XML 要素名 */
	private static final String ELEMENT_NAME_ROOT = "PROJECT_LOG";
	/**
	 * Child element names used by buildNode. Their output order is fixed by the call order there,
	 * not by the order of these declarations.
	 */
	private static final String ELEMENT_NAME_TIMESTAMP = "TIMESTAMP";
	private static final String ELEMENT_NAME_TYPE = "TYPE";
	private static final String ELEMENT_NAME_CODE = "CODE";
	private static final String ELEMENT_NAME_METHOD = "METHOD";
	private static final String ELEMENT_NAME_MESSAGE = "MESSAGE";

	/** PKEY */
	private Integer id;
	/** タイムスタンプ */
	private Date timestamp;
	/** タイプ. project issue など */
	private String type;
	/** 履歴ID */
	private Integer historyId;
	/** コンテンツ ID */
	private Integer contentsId;
	/** バリエーションID */
	private Integer variationId;
	/** 実行メソッド */
	private String method;
	/** コードタグ */
	private String code;
	/** メッセージ */
	private String message;
	
	/**
	 * Neither projectId nor mode affects the output, so every mode gets the same element for a
	 * given entry. How a null field is written is left to the inherited helpers.
	 */
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {

		// createElement only creates the element in doc. The caller must append the returned
		// element to place it in the tree.
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		// Children are appended as TIMESTAMP, TYPE, CODE, METHOD, MESSAGE. Stylesheets that rely
		// on position depend on this order.
		super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP, this.timestamp);
		super.buildTextElement(elm, ELEMENT_NAME_TYPE, this.type);
		super.buildTextElement(elm, ELEMENT_NAME_CODE, this.code);
		super.buildTextElement(elm, ELEMENT_NAME_METHOD, this.method);
		super.buildTextElement(elm, ELEMENT_NAME_MESSAGE, this.message);

		return elm;
	}

	/**
	 * Children always start with the supplements stored for this entry. The variation record is
	 * appended unless mode is one of two excluded modes.
	 */
	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		// The lookup keys on this entry's id, so id must be set before loadChild is called. The
		// returned list must be modifiable, because the default branch adds to it.
		List childList = ProjectLogDAO.instance.findSupplementByLogId(projectId, id);
		// SITE_LOG and ANALYZE_REPORT_DETAIL fall through to the same break and get supplements
		// only. Every other mode also gets the variation when variationId is set.
		switch (mode) {
		case TransformerMap.SITE_LOG:
		case TransformerMap.ANALYZE_REPORT_DETAIL:
			break;
		default:
			// バリエーションがあれば子ノードに加える
			if (variationId != null) {
				// The variation is added after the supplements. For example, in a default mode
				// with two supplements and variationId 7, the result has three nodes, and the one
				// loaded for project and variation 7 is last.
				childList.add(ContentsAndVariationDAO.instance.load(projectId, variationId));
			}
			// An entry without a variationId yields only its supplements, even outside the two
			// excluded modes.
			break;
		}
		// The raw list is copied into an AbstractNodable array via a zero-length typed array. An
		// element of any other type would make toArray throw ArrayStoreException.
		return (AbstractNodable[]) childList.toArray(new AbstractNodable[]{});
	}

	/**
	 * PKEY
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * PKEY
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		// This value is the key loadChild uses to find the supplements, so changing it changes
		// which children are loaded.
		this.id = id;
	}

	/**
	 * タイムスタンプ
	 * @return the timestamp
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * タイムスタンプ
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(Date timestamp) {
		// Written as the TIMESTAMP element through buildDateElement, not as plain text.
		this.timestamp = timestamp;
	}

	/**
	 * タイプ. project issue など
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * タイプ. project issue など
	 * @param type the type to set
	 */
	public void setType(String type) {
		// Expected to be one of the TYPE_ constants. Nothing here checks the value, so any string
		// is stored and written out as given.
		this.type = type;
	}

	/**
	 * 履歴ID
	 * @return the historyId
	 */
	public Integer getHistoryId() {
		return historyId;
	}

	/**
	 * 履歴ID
	 * @param historyId the historyId to set
	 */
	public void setHistoryId(Integer historyId) {
		// The history id is not written by buildNode. It only links the entry to a history, as the
		// query names keyed on history id suggest.
		this.historyId = historyId;
	}

	/**
	 * コンテンツ ID
	 * @return the contentsId
	 */
	public Integer getContentsId() {
		return contentsId;
	}

	/**
	 * コンテンツ ID
	 * @param contentsId the contentsId to set
	 */
	public void setContentsId(Integer contentsId) {
		// The contents id is likewise not written to the XML.
		this.contentsId = contentsId;
	}

	/**
	 * バリエーションID
	 * @return the variationId
	 */
	public Integer getVariationId() {
		return variationId;
	}

	/**
	 * バリエーションID
	 * @param variationId the variationId to set
	 */
	public void setVariationId(Integer variationId) {
		// A non-null value makes loadChild add the variation record as a child in every mode
		// except SITE_LOG and ANALYZE_REPORT_DETAIL.
		this.variationId = variationId;
	}

	/**
	 * 実行メソッド
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * 実行メソッド
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		// Expected to be one of the METHOD_ constants. It is written out as the METHOD element.
		this.method = method;
	}

	/**
	 * コードタグ
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * コードタグ
	 * @param code the code to set
	 */
	public void setCode(String code) {
		// Expected to be one of the CODE_ constants. It is written out as the CODE element.
		this.code = code;
	}

	/**
	 * メッセージ
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * メッセージ
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		// Written out as the MESSAGE element, the last child of PROJECT_LOG.
		this.message = message;
	}


}
