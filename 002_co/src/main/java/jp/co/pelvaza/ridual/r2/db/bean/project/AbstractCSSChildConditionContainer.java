/*
 * Base for CSS condition wrappers that hold at most one child condition and expose it as their
 * only tree child; each subclass chooses its element name from the three ROOT_NAME constants.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

abstract class AbstractCSSChildConditionContainer extends AbstractProjectNodable {
	public final CSSConditionBean child;
	
	protected static final String ROOT_NAME_FIRST = "COMBINATOR_FIRST";
	protected static final String ROOT_NAME_SECOND = "COMBINATOR_SECOND";
	protected static final String ROOT_NAME_NEGATIVE = "NEGATIVE";
	
	public AbstractCSSChildConditionContainer(CSSConditionBean child) {
		this.child = child;
	}
	
	@Override
	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		return child == null ? null : new AbstractNodable[]{child};
	}
}
