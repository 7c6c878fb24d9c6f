/*
 * Holds one condition of a parsed CSS selector and renders it as a CONTENTS_CSS_CONDITION element
 * whose child elements carry the type, qualified name, value, content data, language and position.
 * setType(int) turns a SAC condition code into type text before rendering, and loadChild asks
 * CSSNodesDAO for the conditions nested under this one, so a compound condition becomes a subtree.
 * The specified, positional and link-id fields travel with the bean but are not written into the
 * element.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CSSConditionBean extends AbstractProjectNodable {

	/**
	 * Query names: one fetches conditions by selector id, the other deletes them by variation id.
	 */
	public static final String HQL_QUERY_NAME_FIND_BY_SELECTOR_ID = "cssCondition.findBySelectorId";
	public static final String HQL_QUERY_NAME_DELETE_BY_VARIATION_ID = "cssCondition.deleteByVariationId";

	/**
	 * This is the type text written to the TYPE element; it is emitted exactly as spelled here, so
	 * renaming one changes the output for that kind of condition.
	 */
	private static final String TYPE_AND_CONDITION = "And";
	private static final String TYPE_OR_CONDITION = "Or";
	private static final String TYPE_ATTRIBUTE_CONDITION = "Attribute";
	private static final String TYPE_BEGIN_HYPHEN_ATTRIBUTE_CONDITION = "BeginHyphenAttribute";
	/**
	 * Class, id and pseudo-class conditions use their CSS prefix characters instead of a word.
	 */
	private static final String TYPE_CLASS_CONDITION = ".";
	private static final String TYPE_ID_CONDITION = "#";
	private static final String TYPE_ONE_OF_ATTRIBUTE_CONDITION = "OneOfAttribute";
	private static final String TYPE_PSEUDO_CLASS_CONDITION = ":";
	private static final String TYPE_CONTENT_CONDITION = "Content";
	private static final String TYPE_LANG_CONDITION = "Lang";
	private static final String TYPE_NEGATIVE_CONDITION = "Negetive";
	private static final String TYPE_ONLY_CHILD_CONDITION = "OnlyChild";
	private static final String TYPE_ONLY_TYPE_CONDITION = "OnlyTyle";
	private static final String TYPE_POSITIONAL_CONDITION = "Positional";

	private static final String ELEMENT_NAME_ROOT = "CONTENTS_CSS_CONDITION";
	private static final String ELEMENT_NAME_TYPE = "TYPE";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";
	private static final String ELEMENT_NAME_CONTENT_DATA = "CONTENT_DATA";
	private static final String ELEMENT_NAME_LANG = "LANG";
	private static final String ELEMENT_NAME_POSITION = "POSITION";
	
	private Integer id;
	private Integer variationId;
	private Integer selectorId;
	private String type;
	private String namespaceURI;
	private String localName;
	private String value;
	private Boolean specified;
	private String contentData;
	private String lang;
	private Integer position;
	private Boolean positionalType;
	private Boolean positionalTypeNode;
	/**
	 * These ids point at related conditions; buildNode never reads them.
	 */
	private Integer combinatorFirstId;
	private Integer combinatorSecondId;
	private Integer negativeId;

	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) throws Throwable {
		final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		// The inherited helpers add the child elements in a fixed order: TYPE, NAME, VALUE,
		// CONTENT_DATA, LANG, POSITION.
		super.buildTextElement(elm, ELEMENT_NAME_TYPE, type);//TYPE
		// A namespace, when present, is joined to the local name with a colon, so namespaceURI
		// "ns" with localName "href" gives "ns:href". With no namespace the bare localName is
		// used, and a null localName next to a namespace yields "ns:null", because StringBuffer
		// appends null as text.
		super.buildTextElement(elm, ELEMENT_NAME_NAME, namespaceURI == null ? localName : (new StringBuffer(namespaceURI).append(':').append(localName).toString()));//NAME
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, value);//VALUE
		super.buildTextElement(elm, ELEMENT_NAME_CONTENT_DATA, contentData);//CONTENT_DATA
		super.buildTextElement(elm, ELEMENT_NAME_LANG, lang);//LANG
		// position is an Integer, so it goes through buildElement rather than buildTextElement.
		super.buildElement(elm, ELEMENT_NAME_POSITION, position);//POSITION
		return elm;
	}

	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		// Passes this bean itself so the DAO works from its fields; the array it returns becomes
		// this node's children unchanged.
		return CSSNodesDAO.instance.loadChildConditions(projectId, this);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getVariationId() {
		return variationId;
	}

	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}

	public Integer getSelectorId() {
		return selectorId;
	}
	public void setSelectorId(Integer selectorId) {
		this.selectorId = selectorId;
	}
	public String getType() {
		return type;
	}
	/**
	 * Stores the text unchanged; setType(int) below routes codes through this method.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}
	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	public Boolean getSpecified() {
		return specified;
	}
	public void setSpecified(Boolean specified) {
		this.specified = specified;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getContentData() {
		return contentData;
	}
	public void setContentData(String contentData) {
		this.contentData = contentData;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public Integer getPosition() {
		return position;
	}
	public void setPosition(Integer position) {
		this.position = position;
	}
	public Boolean getPositionalType() {
		return positionalType;
	}

	public void setPositionalType(Boolean positionalType) {
		this.positionalType = positionalType;
	}

	public Boolean getPositionalTypeNode() {
		return positionalTypeNode;
	}

	public void setPositionalTypeNode(Boolean positionalTypeNode) {
		this.positionalTypeNode = positionalTypeNode;
	}

	public Integer getCombinatorFirstId() {
		return combinatorFirstId;
	}

	public void setCombinatorFirstId(Integer combinatorFirstId) {
		this.combinatorFirstId = combinatorFirstId;
	}

	public Integer getCombinatorSecondId() {
		return combinatorSecondId;
	}

	public void setCombinatorSecondId(Integer combinatorSecondId) {
		this.combinatorSecondId = combinatorSecondId;
	}

	public Integer getNegativeId() {
		return negativeId;
	}

	public void setNegativeId(Integer negativeId) {
		this.negativeId = negativeId;
	}

	// maps a numeric condition type code to its type name
	public void setType(int type) {
		// The codes come from the SAC Condition interface, and each listed code stores one of the
		// type strings above; for example SAC_CLASS_CONDITION stores "." and
		// SAC_NEGATIVE_CONDITION stores "Negetive".
		switch(type) {
		case org.w3c.css.sac.Condition.SAC_AND_CONDITION : setType(TYPE_AND_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_OR_CONDITION : setType(TYPE_OR_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_NEGATIVE_CONDITION : setType(TYPE_NEGATIVE_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_POSITIONAL_CONDITION : setType(TYPE_POSITIONAL_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_ATTRIBUTE_CONDITION : setType(TYPE_ATTRIBUTE_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_ID_CONDITION : setType(TYPE_ID_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_LANG_CONDITION : setType(TYPE_LANG_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_ONE_OF_ATTRIBUTE_CONDITION : setType(TYPE_ONE_OF_ATTRIBUTE_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_BEGIN_HYPHEN_ATTRIBUTE_CONDITION : setType(TYPE_BEGIN_HYPHEN_ATTRIBUTE_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_CLASS_CONDITION : setType(TYPE_CLASS_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_PSEUDO_CLASS_CONDITION : setType(TYPE_PSEUDO_CLASS_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_ONLY_CHILD_CONDITION : setType(TYPE_ONLY_CHILD_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_ONLY_TYPE_CONDITION : setType(TYPE_ONLY_TYPE_CONDITION); break;
		case org.w3c.css.sac.Condition.SAC_CONTENT_CONDITION : setType(TYPE_CONTENT_CONDITION); break;
		default :
			// Any other code clears the type. The null literal binds to setType(String), because
			// an int parameter cannot take null, so this call does not recurse.
			setType(null);
			break;
		}
	}
}
