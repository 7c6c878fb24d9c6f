/*
 * Category level of the rating node tree: buildNode emits a CATEGORY element with the category
 * caption. loadChild wraps each of the category's groups in a GroupItem, in array order, and every
 * GroupItem shares the same result map.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CategoryItem extends AbstractRatingItem {

	private static final String ELEMENT_NAME_ROOT = "CATEGORY";

	private final RatingCategory category;

	public CategoryItem(HashMap result, RatingCategory category) {
		super(result);
		this.category = category;
	}

	public Node buildNode(int mode, Document doc) throws Throwable {

		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		super.buildTextElement(elm, ELEMENT_NAME_CAPTION_CATEGORY,
				category.caption);
		return elm;
	}

	/**
	 * A null units array means no children, while an empty array gives a non-null array of length
	 * 0.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {
		if (category.units == null) {
			return null;
		}
		int len = category.units.length;
		GroupItem[] smallbean = new GroupItem[len];

		for (int i = 0; i < len; i++) {
			smallbean[i] = new GroupItem(this.result, category.units[i]);
		}
		return smallbean;
	}

}
