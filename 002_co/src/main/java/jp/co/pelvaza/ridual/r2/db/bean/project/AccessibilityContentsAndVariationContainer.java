/*
 * Renders one contents and variation pair, together with an accessibility message from a
 * supplement bean, as an ACCESSIBILITY_CONTENTS_AND_VARIATION element that holds the URL,
 * last-modified date, message and variation id. loadChild returns null, so the element gets no
 * child nodes from the tree.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AccessibilityContentsAndVariationContainer extends AbstractProjectNodable {

	public final ContentsBean contents;
	public final ContentsVariationBean variation;
	/**
	 * Its value becomes the MESSAGE text, so it must be non-null when buildNode runs.
	 */
	public final ContentsSupplementBean message;
	
	private static final String ELEMENT_NAME_ROOT = "ACCESSIBILITY_CONTENTS_AND_VARIATION";
	private static final String ELEMENT_NAME_URL = "URL";
	private static final String ELEMENT_NAME_LAST_MODIFIED = "LAST_MODIFIED";
	private static final String ELEMENT_NAME_MESSAGE = "MESSAGE";
	private static final String ELEMENT_NAME_VARIATION_ID = "VARIATION_ID";
	
	public AccessibilityContentsAndVariationContainer(
		ContentsBean contents, ContentsVariationBean variation, ContentsSupplementBean message
	) {
		this.contents = contents;
		this.variation = variation;
		this.message = message;
	}
	
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		final Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		// A URL that cannot be built leaves out only the URL element; the date, message and id
		// elements are still added.
		try {
			super.buildTextElement(elm, ELEMENT_NAME_URL, contents.buildURLString(variation));
		} catch (MalformedURLException e) {
		} catch (URISyntaxException e) {
		}
		// Only the two URL exceptions are caught; a null variation or message throws out of
		// buildNode.
		super.buildDateElement(elm, ELEMENT_NAME_LAST_MODIFIED, variation.getLastModified());
		super.buildTextElement(elm, ELEMENT_NAME_MESSAGE, message.getValue());
		super.buildElement(elm, ELEMENT_NAME_VARIATION_ID, variation.getId());
		return elm;
	}

	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		// Null, not an empty array, marks a leaf.
		return null;
	}
}
