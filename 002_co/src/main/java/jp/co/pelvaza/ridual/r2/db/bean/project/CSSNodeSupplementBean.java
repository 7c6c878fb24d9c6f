/*
 * Holds one name/value pair that supplements a CSS node and turns it into report XML. buildNode
 * writes a CSS_NODE_SUPPLEMENT element with NAME and VALUE children in every mode. loadChild
 * returns null in every mode, so this bean adds nothing below itself to the tree. The public NAME_
 * strings are shared keys that this class never reads itself.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.hibernate.HibernateException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSSノードの補足情報を保持するJavaBeanクラスです。
 */
public class CSSNodeSupplementBean extends AbstractProjectNodable {
	/**
	 * Keys of named HQL queries for this bean. The query text is not in this class, so renaming a
	 * key here also needs the matching query definition to change.
	 */
	public static final String HQL_QUERY_NAME_FIND_BY_NODE_ID = "cssSupplement.findByNodeId";
	public static final String HQL_QUERY_NAME_DELETE_BY_VARIATION_ID = "cssSupplement.deleteByVariationId";
	
	public static final String NAME_PSEUDO_PAGE = "page.pseudo";
	public static final String NAME_IMPORT_STYLE_MEDIA = "importStyle.media";
	public static final String NAME_IMPORT_STYLE_DEFAULT_NAMESPACE_URI = "importStyle.defaultNamespaceURI";
	public static final String NAME_NAMESPACE_DECLARATION_URI = "namespaceDeclaration.uri";
	
	private static final String ELEMENT_NAME_ROOT = "CSS_NODE_SUPPLEMENT";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";
	
	private Integer id;
	private Integer variationId;
	private String name;
	private String value;
	private Integer nodeId;

	/**
	 * projectId and mode are ignored. The same two-child element comes back for every report mode.
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
		return elm;
	}

	/**
	 * {@inheritDoc}
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode)
			throws HibernateException {
		// There is no mode check and no DAO lookup. The result is null in every case, the same
		// value the other beans return for modes they do not handle.
		return null;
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
	 * @return nameを戻します。
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name name を設定します。
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return valueを戻します。
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value value を設定します。
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
