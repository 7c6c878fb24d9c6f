/*
 * Group level of the global rating tree: emits GLOBAL_GROUP with the group caption. It creates one
 * GlobalRatingItem per rating key in the group, and each of those reads its own entry from the
 * shared result map.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GlobalGroupItem extends AbstractRatingItem {

	private static final String ELEMENT_NAME_ROOT = "GLOBAL_GROUP";

	private final RatingGroup unit;

	public GlobalGroupItem(HashMap result, RatingGroup ratingsmall) {
		super(result);
		this.unit = ratingsmall;
	}

	public Node buildNode(int mode, Document doc) throws Throwable {

		Element elm = doc.createElement(ELEMENT_NAME_ROOT);

		super.buildTextElement(elm, ELEMENT_NAME_CAPTION_GROUP, unit.caption);
		return elm;
	}

	/**
	 * An empty key array gives null rather than an empty array; ratingitem is read without a null
	 * test, so it must be non-null.
	 */
	public AbstractNodable[] loadChild(int mode) throws Throwable {

		int len = unit.ratingitem.length;
		if (len == 0) {
			return null;
		}

		GlobalRatingItem[] globalratingitem = new GlobalRatingItem[len];

		for (int i = 0; i < len; i++) {
			globalratingitem[i] = new GlobalRatingItem(this.result,
					unit.ratingitem[i]);
		}

		return globalratingitem;
	}
}
