/*
 * Holds one node of a parsed style sheet, such as a selector, media block, page, property,
 * comment, ignorable at-rule, import or namespace declaration. Each node is tied to a contents id
 * and a variation id and is linked to its parent through parentId. buildNode renders the type and
 * value as a CONTENTS_CSS_NODES element, and loadChild gathers the node's children from
 * CSSNodesDAO, so the sheet renders as a tree.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.CSSNodesDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CSSNodeBean extends AbstractProjectNodable {

	public static final String HQL_QUERY_NAME_FIND_ROOTS_BY_VARIATION_ID = "cssNodes.findRootsByVariationId";
	public static final String HQL_QUERY_NAME_FIND_SELECTOR_BY_VARIATION_ID = "cssNodes.findSelectorByVariationId";
	public static final String HQL_QUERY_NAME_FIND_NODES_BY_PARENT_ID = "cssNodes.findNodesByParentId";
	public static final String HQL_QUERY_NAME_DELETE_NODES_BY_VARIATION_ID = "cssNodes.deleteNodesByVariationId";

	/**
	 * These are the values of the type field; loadChild compares type against TYPE_SELECTOR with
	 * equals, so case and spelling must match exactly.
	 */
	public static final String TYPE_SELECTOR = "selector";
	public static final String TYPE_MEDIA = "media";
	public static final String TYPE_PAGE = "page";
	public static final String TYPE_PROPERTY = "property";
	public static final String TYPE_COMMENT = "comment";
	public static final String TYPE_IGNORABLE_AT_RULE = "ignorebleAtRule";
	public static final String TYPE_IMPORT_STYLE = "importStyle";
	public static final String TYPE_NAMESPACE_DECLARATION = "namespaceDeclaration";

	public static final char MEDIA_SEPARATOR = ',';
	
	private static final String ELEMENT_NAME_ROOT = "CONTENTS_CSS_NODES";
	private static final String ELEMENT_NAME_TYPE = "TYPE";
	private static final String ELEMENT_NAME_VALUE = "VALUE";
	
	public static final String IMPORT = "@import";

	private Integer id;
	private Integer contentsId;
	private Integer variationId;
	private Integer parentId;
	private String value;
	private String type;
	/**
	 * Only type and value reach the XML; the ids and propertyImportant do not.
	 */
	private Boolean propertyImportant;

	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_TYPE, type);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, value);
		return elm;
	}

	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		final CSSNodesDAO dao = CSSNodesDAO.instance;
		// Children come in this order: supplements first, then direct child nodes, then, for
		// selectors only, the root selector entries. The list returned by findNodeSupplements is
		// extended in place, so it must be modifiable.
		final List list = dao.findNodeSupplements(projectId, id);
		list.addAll(dao.findChildNodes(projectId, id));
		// type must be non-null here, or equals throws NullPointerException.
		if (type.equals(TYPE_SELECTOR)) {
			list.addAll(dao.findRootSelectorByNodeId(projectId, id));
		}
		// Every entry must be an AbstractNodable, or toArray throws ArrayStoreException.
		return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getContentsId() {
		return contentsId;
	}
	public void setContentsId(Integer contentsId) {
		this.contentsId = contentsId;
	}

	public Integer getVariationId() {
		return variationId;
	}

	public void setVariationId(Integer variationId) {
		this.variationId = variationId;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getParentId() {
		return parentId;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Boolean getPropertyImportant() {
		return propertyImportant;
	}
	public void setPropertyImportant(Boolean propertyImportant) {
		this.propertyImportant = propertyImportant;
	}
}
