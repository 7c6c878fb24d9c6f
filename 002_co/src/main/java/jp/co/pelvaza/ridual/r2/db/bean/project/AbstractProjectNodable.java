/*
 * Contract for project tree nodes: buildNode renders this node as an XML node, and loadChild
 * returns the nodes that go beneath it.
 */
package jp.co.pelvaza.ridual.r2.db.bean.project;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class AbstractProjectNodable extends AbstractNodable {
	public abstract Node buildNode(Integer projectId, int mode, Document doc) throws Throwable;
	
	public abstract AbstractNodable[] loadChild(Integer projectId, int loadDataMode) throws Throwable;
}
