/*
 * Stores one node of a parsed CSS selector tree: its type code, its relationship label, a
 * namespace-qualified name, data and target. setType(int) turns a SAC Selector constant into one
 * of the TYPE_ strings, so the stored type is always readable text or null. In the CSS-selector
 * report mode and the detail report mode, buildNode renders the bean as CONTENTS_CSS_SELECTOR. In
 * those same two modes, loadChild fetches this selector's child selectors and root conditions
 * through CSSNodesDAO, which lets the report walk the selector tree downward. In every other mode
 * both methods return null.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSSセレクタのデータを保持するJavaBeanクラスです。
 */
public class CSSSelectorBean extends AbstractProjectNodable {
	/**
	 * Keys of named HQL queries. The query text itself is not defined in this class.
	 */
	public static final String HQL_QUERY_NAME_FIND_ROOT_BY_NODE_ID = "cssSelector.findRootByNodeId";
	public static final String HQL_QUERY_NAME_FIND_SELECTOR_BY_PARENT_ID = "cssSelector.findSelectorByParentId";
	public static final String HQL_QUERY_NAME_DELETE_BY_VARIATION_ID = "cssSelector.deleteByVariationId";

	/**
	 * All 13 TYPE_ values are produced by exactly one case of setType(int). Child and
	 * direct-adjacent use the combinator symbols ">" and "+" rather than words. Changing a value
	 * here changes what is stored and what appears in the TYPE element.
	 */
	public static final String TYPE_ANY_NODE_SELECTOR = "AnyNode";
	public static final String TYPE_ROOT_NODE_SELECTOR = "RootNode";
	public static final String TYPE_CDATA_SECTION_NODE_SELECTOR = "CDATA-sectionNode";
	public static final String TYPE_COMMENT_NODE_SELECTOR = "CommentNode";
	public static final String TYPE_TEXT_NODE_SELECTOR = "TextNode";
	public static final String TYPE_CHILD_SELECTOR = ">";
	public static final String TYPE_DESCENDANT_SELECTOR = "Descendant";
	public static final String TYPE_CONDITIONAL_SELECTOR = "Conditional";
	public static final String TYPE_DIRECT_ADJACENT_SELECTOR = "+";
	public static final String TYPE_ELEMENT_NODE_SELECTOR = "ElementNode";
	public static final String TYPE_PSEUDO_ELEMENT_SELECTOR = "PseudoElement";
	public static final String TYPE_NEGATIVE_SELECTOR = "Negative";
	public static final String TYPE_PROCESSING_INSTRUCTION_NODE_SELECTOR = "ProcessingInstructionNode";
	
	/**
	 * Labels for the relationship field. buildNode copies relationship into RELATIONSHIP exactly
	 * as given and never checks it against these values.
	 */
	public static final String RELATIONSHIP_ANCESTOR = "ancestor";
	public static final String RELATIONSHIP_SIMPLE = "simple";
	public static final String RELATIONSHIP_SELECTOR = "selector";
	public static final String RELATIONSHIP_SIBLING = "sibling";

	private static final String ELEMENT_NAME_ROOT = "CONTENTS_CSS_SELECTOR";
	private static final String ELEMENT_NAME_TYPE = "TYPE";
	private static final String ELEMENT_NAME_RELATIONSHIP = "RELATIONSHIP";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_DATA = "DATA";
	private static final String ELEMENT_NAME_TARGET = "TARGET";
	
	private Integer id;
	private Integer variationId;
	private Integer nodeId;
	private String type;
	private Integer parentSelectorId;
	private String relationship;
	/**
	 * namespaceURI and localName are stored apart and only joined when buildNode writes the NAME
	 * element.
	 */
	private String namespaceURI;
	private String localName;
	private String data;
	private String target;

	public Node buildNode(Integer projectId, int mode, Document doc) throws Throwable {
		switch (mode) {
		// The CSS-selector report and the detail report share one rendering. Any mode added here
		// should also be added to loadChild, so that the node and its children appear together.
		case TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR:
		case TransformerMap.ANALYZE_REPORT_DETAIL: {
			Element selelm = doc.createElement(ELEMENT_NAME_ROOT);
			super.buildTextElement(selelm, ELEMENT_NAME_TYPE, this.type);
			super.buildTextElement(selelm, ELEMENT_NAME_RELATIONSHIP, this.relationship);
			// With namespaceURI null and localName "p", NAME is "p". With namespaceURI "ns" it
			// becomes "ns:p". If localName is null while a URI is set, StringBuffer appends the
			// text "null", giving "ns:null".
			super.buildTextElement(selelm, ELEMENT_NAME_NAME, this.namespaceURI == null ? this.localName :
				(new StringBuffer() ).append(this.namespaceURI).append(':').append(this.localName).toString());
			super.buildTextElement(selelm, ELEMENT_NAME_DATA, this.data);
			super.buildTextElement(selelm, ELEMENT_NAME_TARGET, this.target);
			return selelm;
			}
		// In any other mode this selector adds no element to the report.
		default:
			return null;
		}
	}

	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		switch (mode) {
		case TransformerMap.ANALYZE_REPORT_STYLE_CSS_SELECTOR:
		// The mode list matches buildNode, so a selector that renders also loads its children.
		case TransformerMap.ANALYZE_REPORT_DETAIL: {
			CSSNodesDAO dao = CSSNodesDAO.instance;
			// Children are looked up by this bean's id. Child selectors come first and root
			// conditions are appended after them. Because addAll is called on the DAO's returned
			// list, that list must be mutable.
			List<AbstractNodable> list = dao.findChildSelectors(projectId, this.id);
			list.addAll(dao.findRootConditionBySelectorId(projectId, this.id));
			// An empty list gives an empty array, not null. The zero-length argument only fixes
			// the element type of the array.
			return list.toArray(new AbstractNodable[0]);
			}
		default:
			return null;
		}
	}

	/**
	 * @return idを戻します。
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id id を設定します。
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return variationIdを戻します。
	 */
	public Integer getVariationId() {
		return variationId;
	}
	/**
	 * @param variationId variationId を設定します。
	 */
	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}

	/**
	 * @return nodeIdを戻します。
	 */
	public Integer getNodeId() {
		return nodeId;
	}
	/**
	 * @param nodeId nodeId を設定します。
	 */
	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @return typeを戻します。
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type type を設定します。
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return parentSelectorIdを戻します。
	 */
	public Integer getParentSelectorId() {
		return parentSelectorId;
	}
	/**
	 * @param parentSelectorId parentSelectorId を設定します。
	 */
	public void setParentSelectorId(Integer parentSelectorId) {
		this.parentSelectorId = parentSelectorId;
	}
	/**
	 * @return relationshipを戻します。
	 */
	public String getRelationship() {
		return relationship;
	}
	/**
	 * @param relationship relationship を設定します。
	 */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	/**
	 * @return namespaceURIを戻します。
	 */
	public String getNamespaceURI() {
		return namespaceURI;
	}
	/**
	 * @param namespaceURI namespaceURI を設定します。
	 */
	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}
	/**
	 * @return localNameを戻します。
	 */
	public String getLocalName() {
		return localName;
	}
	/**
	 * @param localName localName を設定します。
	 */
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	/**
	 * @return dataを戻します。
	 */
	public String getData() {
		return data;
	}
	/**
	 * @param data data を設定します。
	 */
	public void setData(String data) {
		this.data = data;
	}
	/**
	 * @return targetを戻します。
	 */
	public String getTarget() {
		return target;
	}
	/**
	 * @param target target を設定します。
	 */
	public void setTarget(String target) {
		this.target = target;
	}
	
	/**
	 * @param type type を設定します。
	 */
	public void setType(int type) {
		switch(type) {
		case org.w3c.css.sac.Selector.SAC_DIRECT_ADJACENT_SELECTOR:
			setType(TYPE_DIRECT_ADJACENT_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_CHILD_SELECTOR:
			setType(TYPE_CHILD_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_CONDITIONAL_SELECTOR:
			setType(TYPE_CONDITIONAL_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_NEGATIVE_SELECTOR:
			setType(TYPE_NEGATIVE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_DESCENDANT_SELECTOR:
			setType(TYPE_DESCENDANT_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_ELEMENT_NODE_SELECTOR:
			setType(TYPE_ELEMENT_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_ROOT_NODE_SELECTOR:
			setType(TYPE_ROOT_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_TEXT_NODE_SELECTOR:
			setType(TYPE_TEXT_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_CDATA_SECTION_NODE_SELECTOR:
			setType(TYPE_CDATA_SECTION_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_PROCESSING_INSTRUCTION_NODE_SELECTOR:
			setType(TYPE_PROCESSING_INSTRUCTION_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_COMMENT_NODE_SELECTOR:
			setType(TYPE_COMMENT_NODE_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_PSEUDO_ELEMENT_SELECTOR:
			setType(TYPE_PSEUDO_ELEMENT_SELECTOR);
			break;
		case org.w3c.css.sac.Selector.SAC_ANY_NODE_SELECTOR:
			setType(TYPE_ANY_NODE_SELECTOR);
			break;
		// An unknown code clears the type. The null literal cannot be an int, so it binds to
		// setType(String) and does not recurse into this method.
		default:
			setType(null);
		}
	}
}
