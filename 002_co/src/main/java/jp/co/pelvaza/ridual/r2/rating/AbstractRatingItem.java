/*
 * Base for rating tree nodes that share one rating result map, handed down from parent to child
 * items. By itself it builds no node and has no children, since both methods return null. All
 * three caption constants name the same CAPTION element, so category, group and rating nodes label
 * themselves alike.
 */
package jp.co.pelvaza.ridual.r2.rating;

import java.util.HashMap;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.common.AbstractCommonNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AbstractRatingItem extends AbstractCommonNodable {

	protected static final String ELEMENT_NAME_CAPTION_CATEGORY = "CAPTION";
	protected static final String ELEMENT_NAME_CAPTION_GROUP = "CAPTION";
	protected static final String ELEMENT_NAME_CAPTION_RATING = "CAPTION";

	/**
	 * Shared among all items of one tree; each child receives the same reference.
	 */
	protected final HashMap result;

	public AbstractRatingItem(HashMap ratingResult) {
		this.result = ratingResult;
	}

	public Node buildNode(int mode, Document doc) throws Throwable {
		return null;
	}

	public AbstractNodable[] loadChild(int mode) throws Throwable {
		return null;
	}
}
