/*
 * Checks that ImageDAO keeps a queued image row without data until a JPEG is stored in it. It
 * checks that only rows with data are listed for a history, and that delete removes the row.
 */
package jp.co.pelvaza.ridual.r2.db.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;

import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A queued image has no data until captured; only captured images of a history are listed. */
class ImageDAOTest {
	/**
	 * Project and history ids used only by this class.
	 */
	static final Integer P = Integer.valueOf(0x50503);
	static final Integer H = Integer.valueOf(31);

	@BeforeAll
	static void db() throws Exception {
		TestDB.setUp();
	}

	@Test
	void queuedImageIsCapturedListedAndDeleted() throws Throwable {
		ImageDAO dao = ImageDAO.instance;
		ImageBean queued = new ImageBean();
		queued.setHistoryId(H);
		dao.save(P, queued);
		// The queued row exists but has no image bytes, and findByHistoryId leaves it out.
		assertNull(dao.load(P, queued.getId()).getImage());
		assertEquals(0, dao.findByHistoryId(P, H).length);

		// Storing a 4 by 3 RGB image as JPEG fills the row. It is then listed, with extension jpg
		// and content type image/jpeg.
		dao.updateJpeg(P, queued.getId(), new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB));
		ImageBean[] list = dao.findByHistoryId(P, H);
		assertEquals(1, list.length);
		assertEquals("jpg", list[0].getExtension());
		assertEquals("image/jpeg", dao.load(P, queued.getId()).getContentType());

		dao.deleteById(P, queued.getId());
		// After deleteById, load finds no row and returns null.
		assertNull(dao.load(P, queued.getId()));
	}
}
