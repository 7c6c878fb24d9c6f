/*
 * Gives an empty HALF_KANA element whose children come from
 * ContentsAndVariationDAO.findIncludedHalfKana for the project and this container's history id.
 * The list that call returns is copied into an array.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HalfKanaContainer extends AbstractProjectNodable {
	private static final String ELEMENT_NAME_ROOT = "HALF_KANA";

	private final Integer historyId;

	public HalfKanaContainer(Integer historyId) {
		this.historyId = historyId;
	}

	/**
	 * The element has no content of its own, and projectId and mode are ignored.
	 */
	public Node buildNode(Integer projectId, int mode, Document doc) {
		return doc.createElement(ELEMENT_NAME_ROOT);
	}

	public AbstractNodable[] loadChild(Integer projectId, int mode) throws Throwable {
		return (AbstractNodable[])ContentsAndVariationDAO.instance.findIncludedHalfKana(
				projectId, historyId).toArray(new AbstractNodable[0]);
	}
}
