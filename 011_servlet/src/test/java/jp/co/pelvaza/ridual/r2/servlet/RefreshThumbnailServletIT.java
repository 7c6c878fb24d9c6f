/*
 * Stores a ready, completed history and two ImageBean rows: one given a JPEG of an 80x60 RGB image
 * through updateJpeg, one left without an image. It puts stale.jpg in the history's thumbnail
 * folder under the static dir, posts refreshthumbnail, then polls until the stale file is gone,
 * the captured image's file exists and thumbnailRefreshing is false. The folder must then hold
 * only <id>.jpg, byte for byte the stored image.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;

import org.junit.jupiter.api.Test;

/**
 * RefreshThumbnailServlet empties the thumbnail folder of a ready history and writes its captured
 * thumbnails there (not the ones still waiting for a capture).
 */
public class RefreshThumbnailServletIT {

	@Test
	public void writesCapturedThumbnailsOfAReadyHistory() throws Throwable {
		TestServer.start();
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		Integer p = project.getId();
		AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.save(p, "http://127.0.0.1/t/", "", 0, 3, 100, 2,
				"a@example.com", null, null, null);
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		history.setTimestampComplete(new Date());
		history.setReady(true);
		AnalyzeHistoryDAO.instance.save(history);
		Integer h = history.getId();
		ImageBean captured = new ImageBean();
		captured.setHistoryId(h);
		ImageDAO.instance.save(p, captured);
		// Only this image gets JPEG data; the second one stays without any and must get no file.
		ImageDAO.instance.updateJpeg(p, captured.getId(), new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB));
		ImageBean empty = new ImageBean();
		empty.setHistoryId(h);
		ImageDAO.instance.save(p, empty);

		// STATIC_DIR is the static dir that TestServer.start writes into the settings, so the
		// servlet writes where the test reads.
		File dir = new File(TestServer.STATIC_DIR, "history/" + h + "/thumbnail");
		File stale = new File(dir, "stale.jpg");
		dir.mkdirs();
		stale.createNewFile();
		File jpg = new File(dir, captured.getId() + ".jpg");
		assertTrue(TestServer.post("refreshthumbnail", "h=" + h).endsWith("/sitelist"));
		// Up to 300 polls of 100 ms (30 s) until all three conditions hold at once.
		for (int i = 0; i < 300 && !(!stale.exists() && jpg.exists() && !AnalyzeHistoryDAO.instance.load(h).getThumbnailRefreshing()); i++) {
			Thread.sleep(100);
		}
		// Exactly one file is left: the stale one is removed, and the image without data gets
		// none.
		assertArrayEquals(new String[] { jpg.getName() }, dir.list());
		// The file must equal the stored bytes, so the stored JPEG is written as it is.
		assertArrayEquals(ImageDAO.instance.load(p, captured.getId()).getImage(), Files.readAllBytes(jpg.toPath()));
	}
}
