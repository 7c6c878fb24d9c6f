/*
 * Immutable leaf node carrying an attribute name, value and tag name. buildNode writes them as
 * NAME, VALUE and TAG text children under the root element. loadChild returns null, so the node
 * has no children.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HTMLAttributeContainer extends AbstractProjectNodable {
	public HTMLAttributeContainer(String name, String value, String tag) {
		this(ELEMENT_NAME_ROOT, name, value, tag);
	}

	/**
	 * Lets a subclass choose the root element name; the public constructor uses
	 * HTML_ATTRIBUTE_WITH_TAG.
	 */
	protected HTMLAttributeContainer(String root, String name, String value, String tag) {
		this.root = root;
		this.name = name;
		this.value = value;
		this.tag = tag;
	}

	private static final String ELEMENT_NAME_ROOT = "HTML_ATTRIBUTE_WITH_TAG";
	private static final String ELEMENT_NAME_NAME = "NAME";
	private static final String ELEMENT_NAME_VALUE = "VALUE";
	private static final String ELEMENT_NAME_TAG = "TAG";

	private final String root;
	private final String name;
	private final String value;
	private final String tag;

	/**
	 * The root element takes the name given at construction; projectId and mode are not used.
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		Element elm;
		elm = doc.createElement(this.root);
		super.buildTextElement(elm, ELEMENT_NAME_NAME, this.name);
		super.buildTextElement(elm, ELEMENT_NAME_VALUE, this.value);
		super.buildTextElement(elm, ELEMENT_NAME_TAG, this.tag);
		return elm;
	}

	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		return null;
	}
}
