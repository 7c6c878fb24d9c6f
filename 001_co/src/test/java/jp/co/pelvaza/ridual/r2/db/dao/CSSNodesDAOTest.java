/*
 * Exercises CSSNodesDAO with a CSS rule node, its property child, a supplement, and selectors
 * parsed from real CSS text. It reads the selector and condition trees back by parent id. Then it
 * deletes everything under one variation and checks the trees are empty.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSConditionBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSNodeSupplementBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.CSSSelectorBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.Selector;

import com.steadystate.css.parser.CSSOMParser;
import com.steadystate.css.parser.SACParserCSS21;

/** CSS nodes, supplements, selector trees and conditions round-trip and are deleted by variation. */
class CSSNodesDAOTest {
	/**
	 * Project id for this class. Each DAO test class here uses its own value from 0x50501 to
	 * 0x50504.
	 */
	static final Integer P = Integer.valueOf(0x50501);
	/**
	 * Variation id for the first test. The second test uses 12 so the two tests' rows never share
	 * a variation.
	 */
	static final Integer V = Integer.valueOf(11);

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	@Test
	void ruleWithSelectorTreeRoundTripsAndIsDeleted() throws Throwable {
		CSSNodesDAO dao = CSSNodesDAO.instance;
		CSSNodeBean rule = dao.saveNode(P, Integer.valueOf(1), V, null, "selector", null);
		dao.savePropertyNode(P, Integer.valueOf(1), V, rule.getId(), "color", Boolean.TRUE);
		dao.addSupplement(P, V, rule.getId(), "page.pseudo", "first");
		// Parses "p + div.a.b" with the SAC CSS 2.1 parser. item(0) is the single selector in the
		// list.
		Selector s = new CSSOMParser(new SACParserCSS21())
				.parseSelectors(new InputSource(new StringReader("p + div.a.b"))).item(0);
		dao.saveSelector(P, V, rule.getId(), s);

		assertEquals(rule.getId(), ((CSSNodeBean) dao.findSelectorNodesByVariationId(P, V).get(0)).getId());
		assertEquals("color", ((CSSNodeBean) dao.findChildNodes(P, rule.getId()).get(0)).getValue());
		assertEquals("first", ((CSSNodeSupplementBean) dao.findNodeSupplements(P, rule.getId()).get(0)).getValue());
		List roots = dao.findRootSelectorByNodeId(P, rule.getId());
		assertEquals(1, roots.size());
		CSSSelectorBean adjacent = (CSSSelectorBean) roots.get(0);
		// The root of the saved tree is the "+" adjacency selector.
		assertEquals("+", adjacent.getType());
		List parts = dao.findChildSelectors(P, adjacent.getId());
		assertEquals("selector", ((CSSSelectorBean) parts.get(0)).getRelationship());
		// The left part, p, is stored with relationship "selector", and the right part, div.a.b,
		// with relationship "sibling".
		assertEquals("sibling", ((CSSSelectorBean) parts.get(1)).getRelationship());
		// The two classes .a and .b on div become one "And" condition with two child conditions.
		CSSConditionBean and = (CSSConditionBean) dao.findRootConditionBySelectorId(P, ((CSSSelectorBean) parts.get(1)).getId()).get(0);
		assertEquals("And", and.getType());
		assertEquals(2, dao.loadChildConditions(P, and).length);
		// Loading the rule's children gives three nodes.
		AbstractNodable[] children = rule.loadChild(P, 6);
		assertEquals(3, children.length);

		// Deletes conditions, then selectors, then supplements, then nodes, all by variation. The
		// find calls below then come back empty for the rule.
		dao.deleteConditionByVariationId(P, V);
		dao.deleteSelectorByVariationId(P, V);
		dao.deleteSupplementsByVariationId(P, V);
		dao.deleteNodesByVariationId(P, V);
		assertTrue(dao.findSelectorNodesByVariationId(P, V).isEmpty());
		assertTrue(dao.findRootSelectorByNodeId(P, rule.getId()).isEmpty());
		assertTrue(dao.findNodeSupplements(P, rule.getId()).isEmpty());
	}

	@Test
	void descendantSelectorIsOneTreeOfItsRule() throws Throwable {
		CSSNodesDAO dao = CSSNodesDAO.instance;
		Integer v = Integer.valueOf(12);
		CSSNodeBean rule = dao.saveNode(P, Integer.valueOf(2), v, null, "selector", null);
		Selector s = new CSSOMParser(new SACParserCSS21())
				.parseSelectors(new InputSource(new StringReader("div p"))).item(0);
		// "div p" is saved under its own variation, 12.
		dao.saveSelector(P, v, rule.getId(), s);

		List roots = dao.findRootSelectorByNodeId(P, rule.getId());
		assertEquals(1, roots.size());
		CSSSelectorBean descendant = (CSSSelectorBean) roots.get(0);
		// A descendant combinator becomes one "Descendant" root with two parts. The second part is
		// the inner element, p.
		assertEquals("Descendant", descendant.getType());
		List parts = dao.findChildSelectors(P, descendant.getId());
		assertEquals(2, parts.size());
		assertEquals("p", ((CSSSelectorBean) parts.get(1)).getLocalName());
	}
}
