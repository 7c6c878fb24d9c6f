/*
 * Base for a node whose own element is empty and whose children are the contents-and-variation
 * beans that the DAO finds for the project, a history id and a node flag, all fixed at
 * construction.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

abstract class AbstractFindByNodeFlagContainer extends AbstractProjectNodable {

	private final String rootname;
	private final String flag;
	private final Integer historyId;

	protected AbstractFindByNodeFlagContainer(String rootname, String flag, Integer historyId) {
		this.rootname = rootname;
		this.flag = flag;
		this.historyId = historyId;
	}
	
	public Node buildNode(Integer projectId, int mode, Document doc) {
		return doc.createElement(rootname);
	}

	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		// Each list entry must be an AbstractNodable, or toArray throws ArrayStoreException.
		return (AbstractNodable[]) ContentsAndVariationDAO.instance.findByNodeFlag(projectId, historyId, flag).toArray(new AbstractNodable[0]);
	}
}
