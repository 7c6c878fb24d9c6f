/*
 * Builds one analysed site once for all tests: a project, a site set to mail a zip, a history, a
 * titled top page, a link to a page that returned 404, and a thumbnail. It then runs
 * BuildReportRobo after analysis and waits for its mail on an in-process GreenMail SMTP server.
 * The tests check the files under the static dir's history/<history id>, the zip, the mail, and a
 * rebuild through RebuildReportRobo. They also check that cancel returns while a recheck is
 * blocked writing. The rebuild and cancel tests rewrite files in the same directory that the other
 * tests read.
 */
package jp.co.pelvaza.ridual.r2.robots.buildreportrobo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ImageBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsRelationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSet;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsSupplementDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ImageDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;
import jp.co.pelvaza.ridual.r2.properties.RidualServerConfigProperties;
import jp.co.pelvaza.ridual.r2.rating.RatingInfo;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;
import jp.co.pelvaza.ridual.r2.testutil.TestDB;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/** A stored site's report is written under the static dir, zipped, mailed and rebuilt. */
class BuildReportRoboTest {

	private static final String TOP = "http://127.0.0.1/a/index.html";
	private static GreenMail mail;
	/**
	 * Temp dir used as the static dir; it holds the css, img and rating entry files and, under
	 * history/, the report.
	 */
	private static File staticdir;
	private static AnalyzeSiteConfigBean site;
	private static AnalyzeHistoryBean history;
	private static ImageBean thumb;
	/**
	 * Report directory for the history, set once the robot has finished.
	 */
	private static File dir;
	/**
	 * Variation id of the top page, which names its detail page.
	 */
	private static Integer top;

	@BeforeAll
	static void analysedSite() throws Throwable {
		TestDB.setUp();
		// A dynamic port avoids clashes; it is written into the SMTP settings below.
		mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		staticdir = Files.createTempDirectory("ridual-static").toFile();
		// One file in each of css and img; both must appear in the zip.
		new File(staticdir, "css").mkdir();
		new File(staticdir, "img").mkdir();
		Files.writeString(new File(staticdir, "css/r.css").toPath(), "body{}");
		Files.write(new File(staticdir, "img/r.png").toPath(), new byte[] { 1 });
		RidualServerConfigProperties props = RidualServerConfigProperties.getInstance();
		// Set before the robot runs, since the report location and the mail settings come from
		// these properties.
		props.setProperty(RidualServerConfigProperties.STATIC_DIR, staticdir.getPath());
		props.setProperty(RidualServerConfigProperties.SMTP_HOST, "127.0.0.1");
		props.setProperty(RidualServerConfigProperties.SMTP_PORT, Integer.toString(mail.getSmtp().getPort()));
		props.setProperty(RidualServerConfigProperties.MAIL_FROM, "ridual@example.com");

		// no rating plug-ins: an empty entry list
		Files.writeString(new File(staticdir, "ratingentry.txt").toPath(), "");
		// Loaded only after the empty entry file is written.
		RatingInfo.instance.load(staticdir.getPath());

		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		Integer p = project.getId();
		// The notify-mail and zip-for-mail flags are ORed, and the mail goes to this recipient.
		site = AnalyzeSiteConfigDAO.instance.save(p, TOP, "", AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_NOTIFY_MAIL | AnalyzeSiteConfigBean.ANALYZE_OPTION_FLAG_ZIP4MAIL, 3, 100, 2,
				"user@example.com", null, null, null);
		history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		history.setLicense(Integer.valueOf(2));
		AnalyzeHistoryDAO.instance.save(history);
		Integer h = history.getId();

		ContentsSet index = ContentsDAO.instance.loadOrSaveWithVariation(p, h, null, TOP, false, null);
		// Links the top page to "gone.html", creating that page's contents and variation under the
		// same history.
		ContentsSet lost = ContentsRelationDAO.instance.saveWithLoadOrSaveWithContentsAndVariation(p, h,
				index.contents.getId(), index.variation.getId(), new URL(TOP), "gone.html", null, "html.attribute", null);
		top = index.variation.getId();
		// The top page is HTML with status 200; the linked page gets type -1 and status 404 and
		// must show in lost.html.
		fetched(p, index.variation, ContentsVariationBean.TYPE_HTML, 200);
		fetched(p, lost.variation, -1, 404);
		// The title supplement that pages.html and the CSV must contain.
		ContentsSupplementDAO.instance.save(p, index.contents.getId(), index.variation.getId(), "html", "HTML.title", "Kitchen Garden");
		thumb = new ImageBean();
		thumb.setHistoryId(h);
		ImageDAO.instance.save(p, thumb);
		// Stores a 160x120 JPEG so the zip gets thumbnail/<id>.jpg.
		ImageDAO.instance.updateJpeg(p, thumb.getId(), new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB));

		// The callback is a no-op.
		BuildReportRobo robo = new BuildReportRobo(BuildReportRobo.MODE_AFTER_ANALYZE, site, history, hid -> { });
		robo.start();
		// The robot is a Thread; join waits for it to finish, but the mail is waited for
		// separately.
		robo.join();
		dir = new File(new File(staticdir, "history"), h.toString());
		// Waits up to 30 s for one message; setup fails if none arrives.
		assertTrue(mail.waitForIncomingEmail(30000, 1));
	}

	/**
	 * Marks a variation as fetched, with the given type and status and size 10, and stores it.
	 */
	private static void fetched(Integer p, ContentsVariationBean v, int type, int status) throws Throwable {
		v.setType(type);
		v.setHttpStatus(status);
		v.setSize(Integer.valueOf(10));
		ContentsVariationDAO.instance.update(p, v);
	}

	@AfterAll
	static void stop() {
		mail.stop();
	}

	/**
	 * Reads a file from the report directory as UTF-8.
	 */
	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void reportFilesAndZipAreWritten() throws Exception {
		assertTrue(read("pages.html").contains("Kitchen Garden"));
		assertTrue(read("csv/pages.csv").contains("Kitchen Garden"));
		// pages.html must link to the detail page named after the top variation id.
		assertTrue(read("pages.html").contains("detail/" + top + ".html"));
		assertTrue(new File(dir, "detail/" + top + ".html").isFile());
		assertTrue(read("lost.html").contains("http://127.0.0.1/a/gone.html"));
		assertTrue(new File(dir, "xml/pages.xml").isFile());
		assertTrue(new File(dir, "rmap_s.html").isFile());
		assertTrue(new File(dir, "map/rmap_s.xml").isFile());
		// containsAll lets the zip hold more entries; the names are printed if the check fails.
		Set names = new HashSet();
		ZipFile zip = new ZipFile(new File(dir, "report.zip"));
		zip.stream().forEach(e -> names.add(e.getName()));
		zip.close();
		assertTrue(names.containsAll(Set.of("index.html", "pages.html", "lost.html", "css/r.css", "img/r.png",
				"thumbnail/" + thumb.getId() + ".jpg")), names.toString());
	}

	@Test
	void notifyMailCarriesTheZip() throws Exception {
		String subject = RidualResource.BUILDREPORT_MESSAGES.getString("notify.mail.subject");
		MimeMessage m = null;
		// Picks the mail by the subject from the resource bundle; the last match wins.
		for (MimeMessage x : mail.getReceivedMessages()) {
			if (subject.equals(x.getSubject())) m = x;
		}
		assertEquals("user@example.com", m.getRecipients(Message.RecipientType.TO)[0].toString());
		MimeMultipart mp = (MimeMultipart) m.getContent();
		// The zip is the second body part.
		assertEquals("report.zip", mp.getBodyPart(1).getFileName());
		// The zip's first entry must be img/r.png.
		assertEquals("img/r.png", new ZipInputStream(mp.getBodyPart(1).getInputStream()).getNextEntry().getName());
	}

	@Test
	void rebuildRewritesTheReport() throws Throwable {
		// A stray file that the rebuild must remove.
		File stale = new File(dir, "stale.html");
		Files.writeString(stale.toPath(), "old");
		// The rebuild runs in the background, so the loop polls the history's ready flag.
		new RebuildReportRobo(AnalyzeHistoryDAO.instance.updateRebuild(history.getId())).start();
		// Up to 600 × 100 ms, that is 60 s.
		for (int i = 0; i < 600 && !AnalyzeHistoryDAO.instance.load(history.getId()).getReady(); i++) {
			Thread.sleep(100);
		}
		assertTrue(AnalyzeHistoryDAO.instance.load(history.getId()).getReady());
		// The stale file is gone, so the directory was cleared before being rewritten.
		assertFalse(stale.exists());
		assertTrue(read("pages.html").contains("Kitchen Garden"));
	}

	@Test
	void cancelReturnsWhileTheRecheckTransformRuns() throws Throwable {
		// the recheck's HTML output is a pipe, so its transform waits until the pipe is read
		File pipe = new File(dir, "outlink.html");
		// Any earlier file is removed so that mkfifo can create the pipe; mkfifo needs a Unix-like
		// system.
		pipe.delete();
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		BuildReportRobo robo = new BuildReportRobo(BuildReportRobo.MODE_RECHECK, site, history, hid -> { });
		robo.start();
		boolean writing = false;
		// Polls for up to 60 s for any thread inside FileOutputStream.open0, where opening a FIFO
		// for writing blocks until a reader appears.
		for (int i = 0; i < 600 && !writing; i++) {
			Thread.sleep(100);
			writing = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(f ->
					f.getClassName().equals(FileOutputStream.class.getName()) && f.getMethodName().equals("open0"));
		}
		assertTrue(writing);
		// cancel runs on its own thread, so a hang shows up as that thread still alive after 5 s
		// instead of blocking the test.
		Thread cancel = new Thread(robo::cancel);
		cancel.start();
		cancel.join(5000);
		// Recorded before the pipe is read, because reading lets the robot go on.
		boolean returned = !cancel.isAlive();
		// Opening for reading unblocks the writer, and reading to the end lets the transform
		// finish so that join returns.
		try (FileInputStream in = new FileInputStream(pipe)) {
			while (in.read() >= 0) {
			}
		}
		robo.join();
		pipe.delete();
		// Asserted last, so the pipe is drained and the robot joined even when cancel hung.
		assertTrue(returned);
	}
}
