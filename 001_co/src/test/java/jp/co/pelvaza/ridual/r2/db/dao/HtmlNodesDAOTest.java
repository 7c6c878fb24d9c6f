/*
 * Builds one small page tree with HtmlNodesDAO: a document holding a form with two attributes and
 * a text node, and a script element. It checks the lookups by root, type, name, parent and flag,
 * and the counts, then deletes the tree by variation.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** HTML nodes are found by tree position, type, name and flag, counted, and deleted by variation. */
class HtmlNodesDAOTest {
	/**
	 * Project and variation ids used only by this class.
	 */
	static final Integer P = Integer.valueOf(0x50502);
	static final Integer V = Integer.valueOf(21);

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Saves a node of the given DOM-style type under the given parent. The returned bean carries
	 * the generated id that child nodes need as their parent.
	 */
	static HtmlNodeBean node(Integer parent, int type, String name, String value, String flag) throws Throwable {
		HtmlNodeBean n = new HtmlNodeBean();
		n.setVariationId(V);
		n.setParentId(parent);
		n.setType(type);
		n.setName(name);
		n.setValue(value);
		n.setFlag(flag);
		HtmlNodesDAO.instance.save(P, n);
		return n;
	}

	@Test
	void pageTreeIsQueriedAndDeleted() throws Throwable {
		HtmlNodesDAO dao = HtmlNodesDAO.instance;
		// The type codes follow the DOM node types: 9 document, 1 element, 2 attribute, 3 text.
		HtmlNodeBean doc = node(null, 9, "#document", null, null);
		HtmlNodeBean form = node(doc.getId(), 1, "form", null, null);
		node(form.getId(), 2, "onsubmit", "go()", "event.handler");
		node(form.getId(), 2, "style", "color:red", null);
		node(form.getId(), 3, "#text", "hello", null);
		node(doc.getId(), 1, "script", null, "include.script");

		assertEquals(doc.getId(), ((HtmlNodeBean) dao.findRoot(P, V).get(0)).getId());
		assertEquals(form.getId(), ((HtmlNodeBean) dao.findNodeByTypeAndName(P, V, Integer.valueOf(1), "form").get(0)).getId());
		assertEquals("color:red", ((HtmlNodeBean) dao.findAttributeByVariationId(P, V, "style").get(0)).getValue());
		// Only onsubmit, the attribute flagged "event.handler", is returned for script.
		assertEquals("go()", ((HtmlNodeBean) dao.findAttributesByVariationIdForScript(P, V).get(0)).getValue());
		assertEquals(1, dao.countByFlag(P, V, "include.script"));
		assertEquals(1, dao.countTagByName(P, V, "script"));
		// The "style" attribute is not a tag, so no style tag is counted.
		assertEquals(0, dao.countTagByName(P, V, "style"));
		// The form's two attribute children are onsubmit and style.
		assertEquals(2, dao.findNodeByParentAndType(P, V, form.getId(), Integer.valueOf(2)).length);
		assertEquals("hello", dao.findNodeByParentAndTypeAndName(P, V, form.getId(), Integer.valueOf(3), "#text")[0].getValue());
		// The two elements are form and script.
		assertEquals(2, dao.findNodeByType(P, V, Integer.valueOf(1)).size());
		assertEquals(1, dao.findNodeByName(P, V, "onsubmit").size());

		dao.deleteNodesByVariationId(P, V);
		assertEquals(0, dao.findNodeByType(P, V, Integer.valueOf(1)).size());
	}
}
