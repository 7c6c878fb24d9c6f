/*
 * Holds one name/value pair of server configuration and renders it as a RIDUAL_SERVER_CONFIG
 * element. That element gets NAME and VALUE text children through the inherited buildTextElement.
 * Both fields are set once in the constructor, and value may be null.
 */
package jp.co.pelvaza.ridual.r2.properties;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class RidualServerConfigItem extends AbstractCommonNodable {

	private static final String ELEMENT_NAME_ROOT = "RIDUAL_SERVER_CONFIG";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";

	private final String name;
	private final String value;

	public RidualServerConfigItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public Node buildNode(int mode, Document doc) {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, name);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, value);
		return elm;
	}

	/**
	 * Null marks this item as a leaf with no child nodables.
	 */
	public AbstractNodable[] loadChild(int mode) {
		return null;
	}

}
