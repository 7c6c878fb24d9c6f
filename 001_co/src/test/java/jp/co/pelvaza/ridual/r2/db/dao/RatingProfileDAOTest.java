/*
 * Saves rating profiles with items through RatingProfileDAO and reads them back through its
 * finders: items by profile, items marked for execution, alive profiles and the modifiable subset.
 * The first test then updates an item by id and appends a new one. The second saves a profile
 * flagged as not modifiable and marks it deleted. The profile id is read from an item after save,
 * because save is given only items. Both tests share one database, so profiles are checked by
 * membership rather than by count.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rating profiles and their items. */
class RatingProfileDAOTest {

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	/**
	 * Builds an unsaved item with no id or profile id; save fills these in.
	 */
	private static RatingProfileItemBean item(String clazz, int weight, boolean execution) {
		RatingProfileItemBean i = new RatingProfileItemBean();
		i.setClazz(clazz);
		i.setWeight(weight);
		i.setExecution(execution);
		return i;
	}

	/**
	 * Raw list; every element is cast to RatingProfileBean, so a list of items would throw
	 * ClassCastException.
	 */
	private static boolean has(List list, Integer id) {
		return list.stream().anyMatch(p -> ((RatingProfileBean) p).getId().equals(id));
	}

	@Test
	void profileWithItemsRoundTrips() throws Throwable {
		RatingProfileItemBean a = item("p.A", 3, true);
		RatingProfileItemBean b = item("p.B", 1, false);
		// With true the profile appears in findAliveModify; the preset test passes false and
		// expects it not to.
		RatingProfileDAO.instance.save("mine", new RatingProfileItemBean[] { a, b }, true);
		Integer id = a.getProfileId();
		assertEquals("mine", RatingProfileDAO.instance.findAliveById(id).getName());
		assertTrue(has(RatingProfileDAO.instance.findAlive(), id));
		assertTrue(has(RatingProfileDAO.instance.findAliveModify(), id));

		List items = RatingProfileDAO.instance.findItemsByProfileId(id);
		assertEquals(2, items.size());
		// Items come back in the order they were saved.
		assertEquals("p.A", ((RatingProfileItemBean) items.get(0)).getClazz());
		// Only "p.A" has execution set, so exactly one item is run.
		List run = RatingProfileDAO.instance.findExecution(id);
		assertEquals(1, run.size());
		assertEquals("p.A", ((RatingProfileItemBean) run.get(0)).getClazz());

		// Carries b's id, so updateItems changes b in place to weight 5 with execution on.
		RatingProfileItemBean upd = item("p.B", 5, true);
		upd.setId(b.getId());
		RatingProfileDAO.instance.updateItems(new RatingProfileItemBean[] { upd });
		// saveItems takes no profile argument, so the profile id is set on the item by hand.
		RatingProfileItemBean c = item("p.C", 2, true);
		c.setProfileId(id);
		RatingProfileDAO.instance.saveItems(new RatingProfileItemBean[] { c });
		run = RatingProfileDAO.instance.findExecution(id);
		// a, b and c are now all run; b stays second, between a and c, with its new weight 5.
		assertEquals(3, run.size());
		assertEquals(5, ((RatingProfileItemBean) run.get(1)).getWeight());
	}

	@Test
	void presetIsNotModifiableAndDeletedIsGone() throws Throwable {
		RatingProfileItemBean a = item("p.A", 1, true);
		RatingProfileDAO.instance.save("preset", new RatingProfileItemBean[] { a }, false);
		Integer id = a.getProfileId();
		assertFalse(has(RatingProfileDAO.instance.findAliveModify(), id));
		// load finds the profile by id even though it is not modifiable.
		assertEquals("preset", RatingProfileDAO.instance.load(id).getName());

		// After the delete flag is set, findAliveById returns null rather than throwing, and
		// findAlive leaves the profile out.
		RatingProfileDAO.instance.updateDeleted(id);
		assertNull(RatingProfileDAO.instance.findAliveById(id));
		assertFalse(has(RatingProfileDAO.instance.findAlive(), id));
	}
}
