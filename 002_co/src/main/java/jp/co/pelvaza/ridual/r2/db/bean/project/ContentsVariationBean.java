/*
 * Holds one variation of a content item as a mutable bean: identity ids, the request side (method,
 * URL query and user info, cookie) and the fetched result (type code, size, last-modified date,
 * HTTP status, content types, encoding, thumbnail id). Static constants carry named-query keys,
 * HTTP method strings, packed resource-type codes, negative pseudo status codes and two encoding
 * markers. recover() puts only the fetched-result fields back to their starting values and leaves
 * the identity and request fields alone. The setters for method, URL query and URL user info turn
 * null into an empty string.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.util.Date;

public class ContentsVariationBean {
	public ContentsVariationBean() {
	}

	/**
	 * Named-query keys. The values use two prefixes, contentsVariation and contentsAndVariation,
	 * and the constant name does not show which one applies. For example,
	 * HQL_QUERY_NAME_FIND_BY_HISTORY_ID holds contentsAndVariation.findByHistoryId, so look up a
	 * query by its string value.
	 */
	public static final String HQL_QUERY_NAME_LOAD = "contentsVariation.load";
	public static final String HQL_QUERY_NAME_FIND_BY_HISTORY_ID = "contentsAndVariation.findByHistoryId";
	public static final String HQL_QUERY_NAME_FIND_ACCESSIBILITY_MESSAGES = "contentsVariation.findAccessibilityMessages";
	public static final String HQL_QUERY_NAME_FIND_PARENTS_BY_VARIATION_ID = "contentsVariation.findParentsByVariationId";
	public static final String HQL_QUERY_NAME_FIND_PARENTS_BY_PARAMETER_PATTERN_ID = "contentsVariation.findParentsByParameterPatternId";
	public static final String HQL_QUERY_NAME_FIND_CHILDREN_BY_VARIATION_ID = "contentsVariation.findChildrenByVariationId";
	public static final String HQL_QUERY_NAME_FIND_BY_UNIQUE = "contentsVariation.findByUnique";
	public static final String HQL_QUERY_NAME_FIND_BY_UNIQUE_WITH_PP = "contentsVariation.findByUniqueWithPP";
	public static final String HQL_QUERY_NAME_FIND_BY_URL = "contentsVariation.findByURL";
	public static final String HQL_QUERY_NAME_FIND_BY_IS_INNER = "contentsAndVariation.findByIsInner";
	public static final String HQL_QUERY_NAME_COUNT_OUTER = "contentsAndVariation.countOuter";
	public static final String HQL_QUERY_NAME_FIND_PAGES_BY_IS_INNER = "contentsAndVariation.findPagesByIsInner";
	public static final String HQL_QUERY_NAME_FIND_LOST = "contentsAndVariation.findLost";
	public static final String HQL_QUERY_NAME_COUNT_INNER_RESOURCES = "contentsAndVariation.countInnerResources";
	public static final String HQL_QUERY_NAME_FIND_RESOURCES = "contentsAndVariation.findResources";
	public static final String HQL_QUERY_NAME_FIND_RESOURCES_WITH_TAG = "contentsVariation.findResourcesWithTag";
	public static final String HQL_QUERY_NAME_FIND_CHILD_WITH_CSS_NODE = "contentsVariation.findChildWithCSSNode";
	public static final String HQL_QUERY_NAME_FIND_INNER_LAST_MODIFIED = "contentsVariation.findInnerLastModified";
	public static final String HQL_QUERY_NAME_COUNT_LOST_PAGES = "contentsAndVariation.countLostPages";
	public static final String HQL_QUERY_NAME_COUNT_LOST_RESOURCES = "contentsAndVariation.countLostResources";
	public static final String HQL_QUERY_NAME_FIND_MAX_CHARCODE_BY_IS_INNER = "contentsAndVariation.findMAXCharcodeByIsInner";
	public static final String HQL_QUERY_NAME_FIND_CSS = "contentsAndVariation.findCSS";
	public static final String HQL_QUERY_NAME_FIND_SCRIPT = "contentsAndVariation.findScript";
	public static final String HQL_QUERY_NAME_FIND_FORM = "contentsAndVariation.findForm";
	public static final String HQL_QUERY_NAME_FIND_FOR_OBJECTS = "contentsVariation.findForObjects";
	public static final String HQL_QUERY_NAME_FIND_FOR_OBJECTS_TAG_DETAIL = "contentsVariation.findForObjectsTagDetail";
	public static final String HQL_QUERY_NAME_FIND_BY_NODE_FLAG = "contentsVariation.findByNodeFlag";
	public static final String HQL_QUERY_NAME_COUNT_AND_SUM_ALL_BY_EXTENSION = "contentsVariation.countAndSumAllByExtension";
	public static final String HQL_QUERY_NAME_COUNT_COMPLETE_BY_EXTENSION = "contentsVariation.countCompleteByExtension";
	public static final String HQL_QUERY_NAME_COUNT_INCOMPLETE_BY_EXTENSION = "contentsVariation.countIncompleteByExtension";
	public static final String HQL_QUERY_NAME_COUNT_LOST_BY_EXTENSION = "contentsVariation.countLostByExtension";
	public static final String HQL_QUERY_NAME_COUNT_UNIDENTIFIED_BY_EXTENSION = "contentsVariation.countUnidentifiedByExtension";
	public static final String HQL_QUERY_NAME_COUNT_AND_SUM_ALL_BY_CONTENT_TYPE = "contentsVariation.countAndSumAllByContentType";
	public static final String HQL_QUERY_NAME_COUNT_COMPLETE_BY_CONTENT_TYPE = "contentsVariation.countCompleteByContentType";
	public static final String HQL_QUERY_NAME_COUNT_INCOMPLETE_BY_CONTENT_TYPE = "contentsVariation.countIncompleteByContentType";
	public static final String HQL_QUERY_NAME_COUNT_LOST_BY_CONTENT_TYPE = "contentsVariation.countLostByContentType";
	public static final String HQL_QUERY_NAME_COUNT_UNIDENTIFIED_BY_CONTENT_TYPE = "contentsVariation.countUnidentifiedByContentType";
	public static final String HQL_QUERY_NAME_COUNT_BY_IS_INNER = "contentsVariation.countByIsInner";
	public static final String HQL_QUERY_NAME_COUNT_BY_TYPE = "contentsVariation.countByType";

	public static final String HQL_QUERY_NAME_COUNT_INCLUDED_HALF_KANA = "contentsVariation.countIncludedHalfKana";
	public static final String HQL_QUERY_NAME_COUNT_INCLUDED_WRONG_CHAR = "contentsVariation.countIncludedWrongChar";
	public static final String HQL_QUERY_NAME_COUNT_BY_TABLE_DEPTH = "contentsVariation.countByTableDepth";
	/**
	 * The key text reads countPageHasNoEmptyTag, with singular Page, and differs from the
	 * constant's wording.
	 */
	public static final String HQL_QUERY_NAME_COUNT_PAGES_HAS_NO_EMPTY_TAG = "contentsVariation.countPageHasNoEmptyTag";

	public static final String HQL_QUERY_NAME_FIND_INCLUDED_HALF_KANA = "contentsVariation.findIncludedHalfKana";
	public static final String HQL_QUERY_NAME_FIND_INCLUDED_WRONG_CHAR = "contentsVariation.findIncludedWrongChar";
	public static final String HQL_QUERY_NAME_FIND_HAS_LOG = "contentsVariation.findHasLog";

	public static final String HQL_QUERY_NAME_FIND_BY_TABLE_DEPTH = "contentsVariation.findByTableDepth";
	public static final String HQL_QUERY_NAME_MAX_TABLE_DEPTH = "contentsVariation.maxTableDepth";
	public static final String HQL_QUERY_NAME_COUNT_NODE = "contentsVariation.countNode";
	public static final String HQL_QUERY_NAME_COUNT_BY_NODE_NAME = "contentsVariation.countByNodeName";
	public static final String HQL_QUERY_NAME_COUNT_BY_NODES = "contentsVariation.countByNodes";
	public static final String HQL_QUERY_NAME_COUNT_BY_VALID_NODE = "contentsVariation.countByValidNode";
	public static final String HQL_QUERY_NAME_COUNT_HAS_HN = "contentsVariation.countHasHn";

	public static final String HQL_QUERY_NAME_COUNT_BY_TAG_AND_CHILD_NODE = "contentsVariation.countByTagAndChildNode";

	public static final String HQL_QUERY_NAME_COUNT_BY_TAG_HAS_VALID_ATTRIBUTE = "contentsVariation.countByTagHasValidAttribute";
	public static final String HQL_QUERY_NAME_COUNT_BY_TAG_AND_ATTRIBUTE_INSENSITIVE_VALUE = "contentsVariation.countByTagAndAttributeInsensitiveValue";
	public static final String HQL_QUERY_NAME_COUNT_BY_ATTRIBUTE_INSENSITIVE_VALUE = "contentsVariation.countByAttributeInsensitiveValue";

	public static final String HQL_QUERY_NAME_COUNT_BY_TAG_WITHOUT_VALID_ATTRIBUTE = "contentsVariation.countByTagWithoutValidAttribute";

	public static final String HQL_QUERY_NAME_COUNT_BY_TAG_WITHOUT_CHILD_NODE = "contentsVariation.countByTagWithoutChildNode";
	public static final String HQL_QUERY_NAME_COUNT_BY_NODE_WITHOUT_PARENT_TAG = "contentsVariation.countByNodeWithoutParentTag";
	public static final String HQL_QUERY_NAME_COUNT_BY_NODE_FLAG = "contentsVariation.countByNodeFlag";
	public static final String HQL_QUERY_NAME_COUNT_BY_NODE_TYPE = "contentsVariation.countByNodeType";
	/**
	 * Here too the key, countPagesHasNodeAndWithoutNode, has Pages where the constant name does
	 * not.
	 */
	public static final String HQL_QUERY_NAME_COUNT_HAS_NODE_AND_WITHOUT_NODE = "contentsVariation.countPagesHasNodeAndWithoutNode";

	/**
	 * Method strings to compare with getMethod(); setMethod accepts any string and does not check
	 * it against these two.
	 */
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";

	// HTTPリソースタイプ
	// 0xXYZW
	// - X: 8はエラー種別(未知のプロトコル・コンテントタイプ・ホスト、接続エラー)
	// - Y: リソース種別(1:HTML、2:画像、3:プラグイン、4:スクリプト・スタイルシート)
	// - ZW: 下位分類
	public static final int TYPE_UNKNOWN_PROTOCOL = 0x8110;
	/**
	 * All four error codes have 8 as the top hex digit X, and every non-error code below has 0, so
	 * the top digit alone separates failed fetches. Y then splits the protocol and content-type
	 * codes (1) from the host and connection codes (2).
	 */
	public static final int TYPE_UNKNOWN_CONTENT_TYPE = 0x8120;
	public static final int TYPE_UNKNOWN_HOST = 0x8210;
	public static final int TYPE_CONNECT_ERROR = 0x8220;
	/**
	 * Worked reading of TYPE_HTML 0x0111: X=0 (no error), Y=1 (HTML), ZW=11. Script and stylesheet
	 * share Y=4 and are told apart by Z (1 script, 2 stylesheet), with W=F for the non-JS or
	 * non-CSS variant, e.g. 0x042F. Plugins use ZW=FF for anything other than the Flash code.
	 */
	public static final int TYPE_HTML = 0x0111;
	public static final int TYPE_IMAGE = 0x0211;
	public static final int TYPE_PLUGIN_FLASH = 0x0311;
	public static final int TYPE_PLUGIN_OTHER = 0x03FF;
	public static final int TYPE_HTMLACCESSORY_SCRIPTFILE_JS = 0x0411;
	public static final int TYPE_HTMLACCESSORY_SCRIPTFILE_OTHER = 0x041F;
	public static final int TYPE_HTMLACCESSORY_STYLESHEETFILE_CSS = 0x0421;
	public static final int TYPE_HTMLACCESSORY_STYLESHEETFILE_OTHER = 0x042F;

	// HTTPステータスコード(拡張)
	public static final int HTTP_STATUS_UNKNOWN_HOST = -2;
	/**
	 * These negative codes lie outside the range of real HTTP status codes and differ from -1, the
	 * unset value that httpStatus starts at and recover() restores. So -1 means unset, -2 means an
	 * unknown host and -3 means a connection error.
	 */
	public static final int HTTP_STATUS_CONNECT_ERROR = -3;

	// Riduali18nCharCode
	public static final String RIDUAL_ENCODING_UNKNOWN = "";
	/**
	 * The two encoding markers differ only as empty string versus null. A test for NONE must check
	 * for null, and a test for UNKNOWN must use equals rather than ==. ridualEncoding starts as
	 * null, which matches NONE.
	 */
	public static final String RIDUAL_ENCODING_NONE = null;

	/**
	 * Ids are nullable Integers and stay null until assigned. recover() keeps id, contentsId and
	 * parameterPatternId but clears thumbnailId.
	 */
	private Integer id;
	private Integer contentsId;
	private Integer parameterPatternId;
	private Integer thumbnailId;
	/**
	 * Starts empty, so getMethod() returns null until a non-empty method is set; the setter keeps
	 * this field non-null.
	 */
	private String method = "";
	/**
	 * -1 is the unset value and matches none of the TYPE_ constants, all of which are
	 * non-negative.
	 */
	private int type = -1;
	/**
	 * Size and last-modified are null when unknown; recover() sets them back to null.
	 */
	private Integer size = null;
	private Date lastModified = null;
	/**
	 * -1 while no status is held; real codes or the negative HTTP_STATUS_ pseudo codes replace it.
	 */
	private int httpStatus = -1;
	private String httpContentType = null;
	private String httpContentScriptType = null;
	private String ridualContentType = null;
	private String ridualEncoding = null;
	/**
	 * URL query and user info start empty, and their setters turn null into empty, so their
	 * getters never return null. This is the reverse of getMethod(), which turns empty into null.
	 */
	private String urlQuery = "";
	private String urlUserInfo = "";
	// cookie
	private String cookie = null;
	/**
	 * The cookie fields are request-side state, and recover() leaves both untouched.
	 */
	private String setCookie = null;

	/**
	 * Resets only the fetched-result fields to their starting values: the ints go to -1 and the
	 * rest to null. id, contentsId, parameterPatternId, method, urlQuery, urlUserInfo, cookie and
	 * setCookie keep their values. For example, a bean with type 0x0111 and httpStatus 200 comes
	 * out with type -1 and httpStatus -1.
	 */
	public void recover() {
		thumbnailId = null;
		type = -1;
		size = null;
		lastModified = null;
		httpStatus = -1;
		httpContentType = null;
		httpContentScriptType = null;
		ridualContentType = null;
		ridualEncoding = null;
	}

	public Integer getId() { return this.id; }
	public void setId(final Integer id) { this.id = id; }
	public Integer getContentsId() { return this.contentsId; }
	public void setContentsId(Integer contentsId) { this.contentsId = contentsId; }
	public Integer getParameterPatternId() { return this.parameterPatternId; }
	public void setParameterPatternId(final Integer parameterPatternId) { this.parameterPatternId = parameterPatternId; }
	public Integer getThumbnailId() { return this.thumbnailId; }
	public void setThumbnailId(final Integer thumbnailId) { this.thumbnailId = thumbnailId; }
	/**
	 * Method is stored as "" for null but read back as null, so empty and null look the same to
	 * callers; it starts as "", so this gives null if setMethod was never called.
	 */
	public String getMethod() { return this.method.length() > 0 ? this.method : null; }
	public void setMethod(final String method) { this.method = method == null ? "" : method; }
	public int getType() { return this.type; }
	public void setType(final int type) { this.type = type; }
	public Integer getSize() { return this.size; }
	public void setSize(final Integer size) { this.size = size; }
	public Date getLastModified() { return this.lastModified; }
	public void setLastModified(final Date lastModified) { this.lastModified = lastModified; }
	public int getHttpStatus() { return this.httpStatus; }
	public void setHttpStatus(final int httpStatus) { this.httpStatus = httpStatus; }
	public String getHttpContentType() { return this.httpContentType; }
	public void setHttpContentType(final String contentType) { this.httpContentType = contentType; }
	public String getHttpContentScriptType() { return this.httpContentScriptType; }
	public void setHttpContentScriptType(final String contentScriptType) { this.httpContentScriptType = contentScriptType; }
	public String getRidualContentType() { return this.ridualContentType; }
	public void setRidualContentType(final String ridualContentType) { this.ridualContentType = ridualContentType; }
	public String getRidualEncoding() { return this.ridualEncoding; }
	public void setRidualEncoding(final String ridualEncoding) { this.ridualEncoding = ridualEncoding; }
	public String getUrlQuery() { return this.urlQuery; }
	public void setUrlQuery(final String UrlQuery) { this.urlQuery = UrlQuery == null ? "" : UrlQuery; }
	public String getUrlUserInfo() { return this.urlUserInfo; }
	public void setUrlUserInfo(final String UrlUserInfo) { this.urlUserInfo = UrlUserInfo == null ? "" : UrlUserInfo; }
	// cookie
	public String getCookie() { return this.cookie; }
	public void setCookie(final String cookie) { this.cookie = cookie; }
	public String getSetCookie() { return this.setCookie; }
	public void setSetCookie(final String setCookie) { this.setCookie = setCookie; }

}
