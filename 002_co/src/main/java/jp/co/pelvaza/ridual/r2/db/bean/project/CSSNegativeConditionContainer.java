/*
 * Wraps the negated condition as a NEGATIVE element; built without a child, it returns null for
 * its children instead of an array.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CSSNegativeConditionContainer extends AbstractCSSChildConditionContainer {
	public CSSNegativeConditionContainer() {
		super(null);
	}
	
	public CSSNegativeConditionContainer(CSSConditionBean child) {
		super(child);
	}
	
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		return doc.createElement(ROOT_NAME_NEGATIVE);
	}
}
