/*
 * Wraps the second condition of a combinator as a COMBINATOR_SECOND element; the no-argument form
 * holds no child, so its loadChild returns null.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CSSCombinatorSecondConditionContainer extends AbstractCSSChildConditionContainer {
	public CSSCombinatorSecondConditionContainer() {
		super(null);
	}
	
	public CSSCombinatorSecondConditionContainer(CSSConditionBean child) {
		super(child);
	}
	
	@Override
	public Node buildNode(Integer projectId, int mode, Document doc) {
		return doc.createElement(ROOT_NAME_SECOND);
	}
}
