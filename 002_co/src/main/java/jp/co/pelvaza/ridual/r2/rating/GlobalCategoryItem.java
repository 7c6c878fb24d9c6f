/*
 * Top node of the global rating tree: emits a GLOBAL_CATEGORY element captioned from the category.
 * Its children are one GlobalGroupItem per group, and all of them share the result map.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GlobalCategoryItem extends AbstractRatingItem {

	private static final String ELEMENT_NAME_ROOT = "GLOBAL_CATEGORY";

	private final GlobalRatingCategory category;

	public GlobalCategoryItem(HashMap result, GlobalRatingCategory category) {
		super(result);
		this.category = category;
	}

	public Node buildNode(int mode, Document doc) {

		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		super.buildTextElement(elm, ELEMENT_NAME_CAPTION_CATEGORY,
				category.caption);
		return elm;
	}

	/**
	 * Tests for an empty array rather than null, as CategoryItem does: zero groups give null.
	 * units must be non-null because its length is read first.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {

		int len = category.units.length;
		if (len == 0) {
			return null;
		}

		GlobalGroupItem[] globalsmallbean = new GlobalGroupItem[len];

		for (int i = 0; i < len; i++) {
			globalsmallbean[i] = new GlobalGroupItem(this.result,
					category.units[i]);
		}

		return globalsmallbean;
	}
}
