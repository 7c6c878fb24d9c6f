/*
 * Checks that the capture robot takes a queued local web page, stores it in its image row as a
 * 160x120 JPEG and removes the queue row. It also checks that pausing and replaying the browser on
 * an empty queue leaves a single polling load thread. Each test resets the test database and
 * empties the queue before it starts. The robot is built and driven on the Swing event thread
 * through invokeAndWait, while the test thread polls the database or counts threads by name. The
 * class runs only when DISPLAY is set.
 */
package jp.co.pelvaza.ridual.r2.webcapture.robo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import jp.co.pelvaza.ridual.r2.db.bean.common.queue.WebCaptureTargetBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.WebCaptureQueueDAO;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import com.sun.net.httpserver.HttpServer;

/** A queued page is shown by the stand-in browser with its image, captured, scaled and stored as a 160x120 JPEG. */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class WebCaptureBrowserDialogTest {
	/**
	 * Project id that keys the saved image, the queue entry and the final count query.
	 */
	static final Integer P = Integer.valueOf(0x50511);

	@Test
	void queuedPageIsCapturedAsThumbnail() throws Throwable {
		TestDB.setUp();
		// waiting targets of other tests would be captured first
		for (WebCaptureTargetBean t; (t = WebCaptureQueueDAO.instance.dequeue()) != null;) WebCaptureQueueDAO.instance.remove(t);
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort() when the URL is built.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// An 8x6 all-red PNG. The page stretches it to 800x600, so the centre of the thumbnail
		// should land on red.
		BufferedImage red = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 8, 6);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(red, "png", png);
		http.createContext("/", ex -> {
			// Paths ending in .png get the image, and every other path, "/" included, gets the
			// HTML page.
			boolean img = ex.getRequestURI().getPath().endsWith(".png");
			// the image comes late: the capture must still hold it
			if (img) try { Thread.sleep(1000); } catch (InterruptedException e) { }
			byte[] body = img ? png.toByteArray()
					: "<html><body><img src=\"red.png\" width=\"800\" height=\"600\"></body></html>".getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", img ? "image/png" : "text/html");
			// The exact body length is sent up front, and closing the body stream completes the
			// exchange.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) { out.write(body); }
		});
		http.start();
		ImageBean queued = new ImageBean();
		queued.setHistoryId(Integer.valueOf(1));
		// The id read after save keys both the queue entry and the later load of the same row.
		ImageDAO.instance.save(P, queued);
		WebCaptureQueueDAO.instance.enqueue(P, queued.getHistoryId(), queued.getId(),
				"http://127.0.0.1:" + http.getAddress().getPort() + "/");

		WebCaptureRobo[] robo = new WebCaptureRobo[1];
		// A one-element array lets the lambda hand the robot back to the test thread, and play
		// starts the capture.
		SwingUtilities.invokeAndWait(() -> { robo[0] = new WebCaptureRobo(); robo[0].browser.play(); });
		byte[] jpeg = null;
		// Polls every 100 ms, at most 300 times (about 30 s), until the image column is filled. If
		// the image never arrives, jpeg stays null and reading it fails the test.
		for (int i = 0; i < 300 && jpeg == null; i++) {
			Thread.sleep(100);
			jpeg = ImageDAO.instance.load(P, queued.getId()).getImage();
		}
		// The browser is paused before the server stops, so it does not keep requesting pages from
		// a closed port.
		SwingUtilities.invokeAndWait(() -> robo[0].browser.pause());
		http.stop(0);

		BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(160, thumb.getWidth());
		assertEquals(120, thumb.getHeight());
		// Samples the centre pixel (80, 60). JPEG is lossy, so the check takes red above 200 and
		// green below 60 rather than exact red, and prints the hex value on failure.
		int rgb = thumb.getRGB(80, 60);
		assertTrue((rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60, Integer.toHexString(rgb));
		// Once the capture is done, no queue row may remain for project P.
		ResultSet rs = TestDB.rootConnection().createStatement().executeQuery("select count(*) from web_capture_queue where project_id = " + P);
		rs.next();
		assertEquals(0, rs.getInt(1));
	}

	static long loadThreads() {
		// Counts the live threads that carry the robot's load-thread name.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("WebCaptureRobo/LoadThread")).count();
	}

	@Test
	void pauseAndPlayWhileTheQueueIsEmptyLeaveOneThreadPolling() throws Throwable {
		TestDB.setUp();
		for (WebCaptureTargetBean t; (t = WebCaptureQueueDAO.instance.dequeue()) != null;) WebCaptureQueueDAO.instance.remove(t);
		// Waits for load threads left by earlier tests, so the later count sees only this test's
		// threads.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("WebCaptureRobo/LoadThread")) t.join();
		WebCaptureRobo[] robo = new WebCaptureRobo[1];
		SwingUtilities.invokeAndWait(() -> { robo[0] = new WebCaptureRobo(); robo[0].browser.play(); });
		// Gives the first load thread time to start polling the empty queue.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> robo[0].browser.pause());
		SwingUtilities.invokeAndWait(() -> robo[0].browser.play());
		// the first thread has woken from its 2 second wait by now
		Thread.sleep(3000);
		// Taken while playing, so a pause followed by play must not have added a second poller.
		long polling = loadThreads();
		SwingUtilities.invokeAndWait(() -> robo[0].browser.pause());
		// The browser is paused before the assertion, so a failure does not leave the robot
		// running.
		assertEquals(1, polling);
	}
}
