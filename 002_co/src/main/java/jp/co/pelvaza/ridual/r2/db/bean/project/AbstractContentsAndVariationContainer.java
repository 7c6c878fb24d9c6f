/*
 * Base for nodes that render one contents and variation pair as an XML element whose name the
 * subclass supplies. buildNode writes the URL, variation id, HTTP status and inner flag as child
 * elements, and loadChild reports no children, so the node is always a leaf.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract class AbstractContentsAndVariationContainer extends AbstractProjectNodable {
	public final ContentsBean contents;
	public final ContentsVariationBean variation;
	
	/**
	 * Element names shared with subclasses for the extra fields they write; buildNode here uses
	 * only the private names below.
	 */
	protected static final String ELEMENT_NAME_METHOD = "METHOD";
	protected static final String ELEMENT_NAME_TYPE = "TYPE";
	protected static final String ELEMENT_NAME_SIZE = "SIZE";
	protected static final String ELEMENT_NAME_EXTENSION = "EXTENSION";
	protected static final String ELEMENT_NAME_LAST_MODIFIED = "LAST_MODIFIED";
	protected static final String ELEMENT_NAME_HTTP_CONTENT_TYPE = "HTTP_CONTENT_TYPE";
	protected static final String ELEMENT_NAME_HTTP_CONTENT_SCRIPT_TYPE = "CONTENT_SCRIPT_TYPE";
	protected static final String ELEMENT_NAME_RIDUAL_CONTENT_TYPE = "RIDUAL_CONTENT_TYPE";
	protected static final String ELEMENT_NAME_RIDUAL_ENCODING = "RIDUAL_ENCODING";
	protected static final String ELEMENT_NAME_THUMBNAIL_ID = "THUMBNAIL_ID";
	protected static final String ELEMENT_NAME_LAST_MODIFIED_FORMAT = "LAST_MODIFIED_FORMAT";
	protected static final String ELEMENT_NAME_MAX_NEST_TABLE = "MAX_NEST_TABLE";

	private static final String ELEMENT_NAME_URL = "URL";
	private static final String ELEMENT_NAME_VARIATION_ID = "VARIATION_ID";
	private static final String ELEMENT_NAME_IS_INNER = "IS_INNER";
	private static final String ELEMENT_NAME_HTTP_STATUS = "HTTP_STATUS";
	
	private final String elementname;
	
	public AbstractContentsAndVariationContainer(String elementname, ContentsBean contents, ContentsVariationBean variation) {
		this.elementname = elementname;
		this.contents = contents;
		this.variation = variation;
	}
	
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		final Element elm = doc.createElement(elementname);
		// A URL that fails to build leaves out only the URL element; the other three elements are
		// still written.
		try {
			super.buildTextElement(elm, ELEMENT_NAME_URL, contents.buildURLString(variation));
		} catch (MalformedURLException e) {
		} catch (URISyntaxException e) {
		}
		// VARIATION_ID, HTTP_STATUS and IS_INNER follow URL in that order; contents and variation
		// must both be non-null, because only the two URL exceptions are caught.
		super.buildElement(elm, ELEMENT_NAME_VARIATION_ID, variation.getId());
		super.buildIntElement(elm, ELEMENT_NAME_HTTP_STATUS, variation.getHttpStatus());
		super.buildElement(elm, ELEMENT_NAME_IS_INNER, contents.getIsInner());
		return elm;
	}
	
	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		// Null, not an empty array, signals that there are no children.
		return null;
	}
}
