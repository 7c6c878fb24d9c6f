/*
 * Group level of the rating tree: emits a GROUP element captioned from the group. It has one
 * RatingItem child per rating key, and all children share the parent's result map.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GroupItem extends AbstractRatingItem {

	private static final String ELEMENT_NAME_ROOT = "GROUP";

	private final RatingGroup unit;

	public GroupItem(HashMap result, RatingGroup unit) {
		super(result);
		this.unit = unit;
	}

	public Node buildNode(int mode, Document doc) throws Throwable {

		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		super.buildTextElement(elm, ELEMENT_NAME_CAPTION_GROUP, unit.caption);
		return elm;
	}

	/**
	 * A null key array means no children, while an empty one gives a zero-length array;
	 * GlobalGroupItem returns null for an empty one.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {
		if (unit.ratingitem == null) {
			return null;
		}
		int len = unit.ratingitem.length;
		RatingItem[] ratingitem = new RatingItem[len];

		for (int i = 0; i < len; i++) {
			ratingitem[i] = new RatingItem(this.result, unit.ratingitem[i]);
		}
		return ratingitem;
	}

}
