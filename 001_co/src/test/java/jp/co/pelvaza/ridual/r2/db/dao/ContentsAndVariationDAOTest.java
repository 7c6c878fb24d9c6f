/*
 * Builds a small crawled site and checks the report queries of ContentsAndVariationDAO against it.
 * The site is one top page linking to another page, an image, a missing page and an outside host.
 * The helpers record each link as a relation, then mark each target as fetched with a type, an
 * HTTP status and a size. The counts, lists and tables by extension and content type are then
 * checked against those known sizes.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.common.tabulationmap.TabulationMap;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.NestTableContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.ParentContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Contents and variations are stored once per URL and read back by the report queries. */
class ContentsAndVariationDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Records a link from parent to href through ContentsRelationDAO. The call loads the target
	 * contents and variation, or creates them if they do not exist yet, and returns them as a
	 * ContentsSet.
	 */
	private static ContentsSet link(Integer p, Integer h, ContentsSet parent, URL parentURL, String href) throws Throwable {
		return ContentsRelationDAO.instance.saveWithLoadOrSaveWithContentsAndVariation(p, h, parent.contents.getId(),
				parent.variation.getId(), parentURL, href, null, "html.attribute", null);
	}

	/**
	 * Writes fetched-page fields into the set's variation and saves them.
	 */
	private static void fetched(Integer p, ContentsSet s, int type, int status, int size) throws Throwable {
		ContentsVariationBean v = s.variation;
		v.setType(type);
		v.setHttpStatus(status);
		v.setSize(Integer.valueOf(size));
		v.setRidualEncoding("UTF-8");
		v.setLastModified(new Date());
		ContentsVariationDAO.instance.update(p, v);
	}

	@Test
	void storedPagesAreCountedListedAndTabulated() throws Throwable {
		AnalyzeHistoryBean h = AnalyzeHistoryDAOTest.newHistory(AnalyzeHistoryDAOTest.newSite().getId());
		Integer hid = h.getId();
		Integer p = AnalyzeSiteConfigDAO.instance.findByHistoryId(hid).getProjectId();
		String topstr = "http://127.0.0.1/a/index.html";
		URL top = new URL(topstr);

		ContentsSet index = ContentsDAO.instance.loadOrSaveWithVariation(p, hid, null, topstr, false, null);
		// A second call for the same URL loads the rows saved by the first call, so the ids match
		// and both IsLoad flags are true.
		ContentsSet again = ContentsDAO.instance.loadOrSaveWithVariation(p, hid, null, topstr, false, null);
		assertFalse(index.contentsIsLoad || index.variationIsLoad);
		assertTrue(again.contentsIsLoad && again.variationIsLoad);
		assertEquals(index.variation.getId(), again.variation.getId());

		ContentsSet page = link(p, hid, index, top, "b.html#x");
		ContentsSet image = link(p, hid, index, top, "img/c.png");
		ContentsSet lost = link(p, hid, index, top, "gone.html");
		ContentsSet outer = link(p, hid, index, top, "http://example.com/");
		// The "#x" fragment is split off into urlFragment. findByURL below finds the same page by
		// "b.html" without the fragment.
		assertEquals("x", page.urlFragment);
		fetched(p, index, ContentsVariationBean.TYPE_HTML, 200, 100);
		fetched(p, page, ContentsVariationBean.TYPE_HTML, 200, 50);
		fetched(p, image, ContentsVariationBean.TYPE_IMAGE, 200, 10);
		// Type -1 with HTTP 404 is the missing page counted by countLostPages.
		fetched(p, lost, -1, 404, 5);
		fetched(p, outer, ContentsVariationBean.TYPE_HTML, 200, 7);
		// Records a table nest depth of 3 on the top page, which maxTableDepth and
		// findByTableDepth read.
		ContentsSupplementDAO.instance.save(p, index.contents.getId(), index.variation.getId(), "html", "HTML.tableNestDepth", Integer.valueOf(3));

		ContentsAndVariationDAO dao = ContentsAndVariationDAO.instance;
		// Two inner pages, the top page and b.html, one inner image, one missing page, one outside
		// link, and four relations, one for each link.
		assertEquals(2, dao.countInnerPagesByHistoryId(p, hid));
		assertEquals(1, dao.countInnerResources(p, hid));
		assertEquals(1, dao.countLostPages(p, hid));
		assertEquals(0, dao.countLostResource(p, hid));
		assertEquals(1, dao.countOutLink(p, hid));
		assertEquals(4, dao.countRelationByHistoryId(p, hid));
		assertEquals(3, dao.maxTableDepth(p, hid));
		assertEquals("UTF-8", dao.findMAXCharcodeByIsInner(p, hid, true));
		assertArrayEquals(new String[] { "4", "4", "1", "1" }, dao.sumByIsInner(p, hid));

		List pages = dao.findPagesByIsInner(p, hid, true);
		assertEquals(2, pages.size());
		assertEquals(index.variation.getId(), ((ContentsAndVariationContainer) pages.get(0)).variation.getId());
		assertEquals(page.variation.getId(), dao.findByURL(p, hid, "http://127.0.0.1/a/b.html").variation.getId());
		// The missing page's parent is the top page that linked to it.
		List parents = dao.findParentsByVariationId(p, lost.variation.getId());
		assertEquals(index.contents.getId(), ((ParentContentsAndVariationContainer) parents.get(0)).contents.getId());
		assertEquals(1, dao.findLost(p, hid).size());
		assertTrue(dao.findByTableDepth(p, hid, Integer.valueOf(3)).get(0) instanceof NestTableContentsAndVariationContainer);
		assertTrue(dao.findByTableDepth(p, hid, Integer.valueOf(4)).isEmpty());

		int[] html = (int[]) dao.tabulationByExtension(p, hid).get(".html");
		// 155 = 100 + 50 + 5, the sizes of the three .html URLs inside the site: index, b and
		// gone. 3 is their count. The outside page's 7 is not included.
		assertArrayEquals(new int[] { 155, 3, 2, 0, 1, 0 }, html);
		// no content type was set: all four inner variations count under ""
		assertEquals(4, ((int[]) dao.tabulationByContentType(p, hid).get(""))[TabulationMap.ALL_COUNT]);
	}
}
