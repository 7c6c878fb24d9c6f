/*
 * Holds one name and value pair of a server log entry. buildNode writes the name and value as NAME
 * and VALUE text children through the superclass helper. The ids stay out of the element, and
 * loadChild returns null.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common.log;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.AbstractProjectNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One name and value detail of a server log entry, written as a RIDUAL_SERVER_LOG_SUPPLEMENT
 * element under its log.
 */
public class RidualServerLogSupplementBean extends AbstractProjectNodable {

	private static final String ELEMENT_NAME_ROOT	= "RIDUAL_SERVER_LOG_SUPPLEMENT";
	private static final String ELEMENT_NAME_NAME	= "NAME";
	private static final String ELEMENT_NAME_VALUE	= "VALUE";

	/**
	 * Row key, not written by buildNode.
	 */
	private Integer		id;

	/**
	 * Id of the log entry this detail belongs to, also left out of the element.
	 */
	private Integer		logId;

	private String		name;

	private String		value;

	/**
	 * projectId and mode are ignored, so every mode gives the same two children.
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
		return elm;
	}

	/**
	 * Returns null for no child nodes, since a detail is a leaf.
	 */
	public AbstractNodable[] loadChild(Integer projectId, int mode) {
		return null;
	}

	public Integer getId() { return this.id; }
	public void setId(Integer $val) { this.id = $val; }

	public Integer getLogId() { return this.logId; }
	public void setLogId(Integer $val) { this.logId = $val; }

	public String getName() { return this.name; }
	public void setName(String $val) { this.name = $val; }

	public String getValue() { return this.value; }
	public void setValue(String $val) { this.value = $val; }
}
