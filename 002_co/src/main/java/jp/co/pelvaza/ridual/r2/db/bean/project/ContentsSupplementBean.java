/*
 * Stores one named attribute of a content variation: a category, a name, a string value and an
 * optional integer copy of that value. buildNode writes category, name and value as CATEGORY, NAME
 * and VALUE children of a CONTENTS_SUPPLEMENT element. loadChild returns null in every mode, so
 * this node is always a leaf. setInteger sets the string and integer values together, while
 * setValue and setIntegerValue each change only one of them.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.hibernate.HibernateException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CONTENTS_SUPPLEMENT
 */
public class ContentsSupplementBean extends AbstractProjectNodable {
	public static final String HQL_QUERY_NAME_FIND_BY_NAME = "contentsSupplement.findByName";
	public static final String HQL_QUERY_NAME_FIND_BY_VARIATION_ID = "contentsSupplement.findByVariationId";
	public static final String HQL_QUERY_NAME_DELETE_BY_VARIATION_ID = "contentsSupplement.deleteByVariationId";
	public static final String HQL_QUERY_NAME_FIND_FOR_REPORT_PAGES = "contentsSupplement.findForReportPages";
	public static final String HQL_QUERY_NAME_FIND_LIKE_NAME = "contentsSupplement.findLikeName";
	/**
	 * A LIKE pattern matching every name that begins with "IMAGE.", such as the three IMAGE names
	 * below.
	 */
	public static final String HQL_LIKE_IMAGE = "IMAGE.%";

	/**
	 * Values for category.
	 */
	public static final String SUPPLEMENT_CATEGORY_DOCTYPE = "doctype";
	public static final String SUPPLEMENT_CATEGORY_HTTP_HEADER = "http.headerFields";
	public static final String SUPPLEMENT_CATEGORY_HTTP = "http";
	public static final String SUPPLEMENT_CATEGORY_HTML = "html";

	/**
	 * Values for name. Each prefix (HTML, CSS, HTTP, IMAGE) groups names of one kind of content.
	 */
	public static final String SUPPLEMENT_HTML_PARSE_ERRORS = "HTML.checkMessages";
	public static final String SUPPLEMENT_HTML_TITLE = "HTML.title";
	public static final String SUPPLEMENT_HTML_DOCTYPE = "HTML.doctype";
	public static final String SUPPLEMENT_HTML_ENCODING = "HTML.encoding";
	public static final String SUPPLEMENT_HTML_TABLE_NEST_DEPTH = "HTML.tableNestDepth";
	public static final String SUPPLEMENT_CSS_ENCODING = "CSS.encoding";
	public static final String SUPPLEMENT_CSS_MEDIA = "CSS.media";
	public static final String SUPPLEMENT_CSS_TITLE = "CSS.title";
	public static final String SUPPLEMENT_CSS_URI = "CSS.uri";

	public static final String SUPPLEMENT_HTTP_ENCODING = "HTTP.contentEncoding";
	public static final String SUPPLEMENT_HTTP_MESSAGE = "HTTP.responseMessage";

	public static final String SUPPLEMENT_IMAGE_HEIGHT = "IMAGE.height";
	public static final String SUPPLEMENT_IMAGE_WIDTH = "IMAGE.width";
	public static final String SUPPLEMENT_IMAGE_TYPE = "IMAGE.type";

	/**
	 * A name with no prefix, unlike the other names.
	 */
	public static final String SUPPLEMENT_RECHECK = "recheck";

	private static final String ELEMENT_NAME_ROOT = "CONTENTS_SUPPLEMENT";
	private static final String ELEMENT_NAME_CATEGORY = "CATEGORY";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";

	private Integer id;
	private String category;
	private Integer contentsId;
	private Integer variationId;
	private String name;
	private String value;
	/**
	 * Not written by buildNode, so only the string value reaches the XML.
	 */
	private Integer integerValue = null;

	public Node buildNode(final Integer projectId, final int mode, final Document doc) {
		final Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		// The children are added in the fixed order CATEGORY, NAME, VALUE.
		buildTextElement(elm, ELEMENT_NAME_CATEGORY, category);
		buildTextElement(elm, ELEMENT_NAME_NAME, name);
		buildTextElement(elm, ELEMENT_NAME_VALUE, value);

		return elm;
	}

	public AbstractNodable[] loadChild(final Integer projectId, final int mode) throws HibernateException {
		// Supplements never have children, whatever the mode.
		return null;
	}

	/**
	 * idを取得します。
	 * @return id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * idを設定します。
	 * @param id id
	 */
	public void setId(final Integer id) {
		this.id = id;
	}

	/**
	 * contentsIdを取得します。
	 * @return contentsId
	 */
	public Integer getContentsId() {
		return contentsId;
	}

	/**
	 * contentsIdを設定します。
	 * @param contentsId contentsId
	 */
	public void setContentsId(final Integer contentsId) {
		this.contentsId = contentsId;
	}

	/**
	 * variationIdを取得します。
	 * @return variationId
	 */
	public Integer getVariationId() {
		return variationId;
	}

	/**
	 * variationIdを設定します。
	 * @param variationId variationId
	 */
	public void setVariationId(final Integer variationId) {
		this.variationId = variationId;
	}

	/**
	 * categoryを取得します。
	 * @return category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * categoryを設定します。
	 * @param category category
	 */
	public void setCategory(final String category) {
		this.category = category;
	}

	/**
	 * nameを取得します。
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * nameを設定します。
	 * @param name name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * valueを取得します。
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * valueを設定します。
	 * @param value value
	 */
	public void setValue(final String value) {
		// Leaves integerValue unchanged, so the two can disagree afterwards.
		this.value = value;
	}

	/**
	 * integerValue を取得します.
	 * @return integerValue
	 */
	public Integer getIntegerValue() {
		return integerValue;
	}

	/**
	 * integerValue を設定します.
	 * @param value integerValue
	 */
	public void setIntegerValue(final Integer value) {
		// Leaves value unchanged; use setInteger to keep both in step.
		this.integerValue = value;
	}

	/**
	 * value と同時に integerValue を設定します.
	 * @param value value
	 */
	public void setInteger(final Integer value) {
		this.integerValue = value;
		// For example, setInteger(42) stores "42" and 42, and setInteger(null) clears both.
		this.value = (value == null) ? null : value.toString();
	}
}
