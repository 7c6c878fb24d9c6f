/*
 * Checks over HTTP that the thumbnail endpoint returns a stored image and refuses requests it
 * cannot match. It starts the test server and saves a project, a site, one analysis history and
 * two images under that history. Only one image gets JPEG data. The test then requests thumbnail
 * with the history id as h and an image id as tid, expecting 200 and image/jpeg for the stored
 * image, and 404 for the image without data, an unknown tid, or an unknown history.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;

import org.junit.jupiter.api.Test;

/** ThumbnailServlet serves a captured thumbnail as image/jpeg; an empty or unknown one answers 404. */
public class ThumbnailServletIT {

	/**
	 * Only builds the connection; the request is sent when getResponseCode or getInputStream is
	 * first called.
	 */
	private static HttpURLConnection get(String url) throws Exception {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	@Test
	public void servesCapturedThumbnailAnd404ForEmptyOrUnknown() throws Throwable {
		String base = TestServer.start();
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.save(project.getId(), "http://127.0.0.1/a/", "", 0, 3,
				100, 2, "a@example.com", null, null, null);
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		// Later steps read getId after each save, so save is relied on to assign the id.
		AnalyzeHistoryDAO.instance.save(history);
		ImageBean captured = new ImageBean();
		captured.setHistoryId(history.getId());
		ImageDAO.instance.save(project.getId(), captured);
		// Only this image gets JPEG data; the second image below is saved without any, to produce
		// the empty case.
		ImageDAO.instance.updateJpeg(project.getId(), captured.getId(), new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB));
		ImageBean empty = new ImageBean();
		empty.setHistoryId(history.getId());
		ImageDAO.instance.save(project.getId(), empty);

		String url = base + "thumbnail?h=" + history.getId() + "&tid=";
		HttpURLConnection con = get(url + captured.getId());
		assertEquals(200, con.getResponseCode());
		assertEquals("image/jpeg", con.getContentType());
		// Decoding the body proves it is a readable image, and its size must match the stored 160
		// by 120.
		BufferedImage img = ImageIO.read(con.getInputStream());
		assertEquals(160, img.getWidth());
		assertEquals(120, img.getHeight());
		assertEquals(404, get(url + empty.getId()).getResponseCode());
		assertEquals(404, get(url + 987654321).getResponseCode());
		// The image id here is valid, so this 404 shows that the history id must also match.
		assertEquals(404, get(base + "thumbnail?h=987654321&tid=" + captured.getId()).getResponseCode());
	}
}
