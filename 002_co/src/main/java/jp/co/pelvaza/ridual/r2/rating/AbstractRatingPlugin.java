/*
 * Stores the method number a subclass passes in and returns it unchanged from getMethod.
 */
package jp.co.pelvaza.ridual.r2.rating;

import jp.co.pelvaza.ridual.r2.common.html.HtmlNodes;

public abstract class AbstractRatingPlugin implements RatingPlugin, HtmlNodes {

	private final int method;

	public AbstractRatingPlugin(int method) {
		this.method = method;
	}

	public int getMethod() {
		return this.method;
	}
}
