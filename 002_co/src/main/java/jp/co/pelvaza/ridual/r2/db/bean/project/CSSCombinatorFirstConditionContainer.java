/*
 * Wraps the first condition of a combinator as a COMBINATOR_FIRST element; the no-argument form
 * holds no child, so its loadChild returns null.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CSSCombinatorFirstConditionContainer extends AbstractCSSChildConditionContainer {
	public CSSCombinatorFirstConditionContainer() {
		super(null);
	}
	
	public CSSCombinatorFirstConditionContainer(CSSConditionBean child) {
		super(child);
	}
	
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		return doc.createElement(ROOT_NAME_FIRST);
	}
}
