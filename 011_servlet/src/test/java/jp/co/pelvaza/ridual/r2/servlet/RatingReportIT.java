/*
 * Stores a three-item profile directly through RatingProfileDAO, a project and site that use that
 * profile, a ready history with licence 0, and three HTML pages of which two get an html node of
 * type 10. It then posts rebuild, polls the history until it is ready, and reads report.xml. The
 * check covers the overall score and one line per executed item. The third item has weight 5 but
 * is not executed, so it has no part in the 3*3 denominator.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.ProjectConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.RatingProfileItemBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsVariationBean;
import jp.co.pelvaza.ridual.r2.db.bean.project.HtmlNodeBean;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeHistoryDAO;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.HtmlNodesDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ProjectConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.RatingProfileDAO;

import org.junit.jupiter.api.Test;

/**
 * The rating report (mode 25) that a rebuild writes scores a profile on a stored history: three
 * pages, two with a document type; IsDocumentType (positive, weight 2) rates 2/3 and IsNoScript
 * (negative, weight 1, no page has a script) 3/3, so the score is (2*2 + 3*1) / (3*3) = 77.8.
 */
public class RatingReportIT {

	/**
	 * Package prefix of the plugin classes named by each profile item.
	 */
	private static final String P = "jp.co.pelvaza.ridual.r2.plugin.jisx8341_3_51.";

	/**
	 * Builds an unsaved profile item; the site below reads the profile id from items[0] once
	 * RatingProfileDAO.save has stored them.
	 */
	private static RatingProfileItemBean item(String clazz, int weight, boolean exec) {
		RatingProfileItemBean item = new RatingProfileItemBean();
		item.setClazz(P + clazz);
		item.setWeight(weight);
		item.setExecution(exec);
		return item;
	}

	private static void page(Integer p, Integer h, String name, boolean doctype) throws Throwable {
		ContentsVariationBean v = ContentsDAO.instance.loadOrSaveWithVariation(p, h, null, "http://127.0.0.1/r/" + name, false, null).variation;
		v.setType(ContentsVariationBean.TYPE_HTML);
		v.setHttpStatus(200);
		v.setSize(Integer.valueOf(10));
		ContentsVariationDAO.instance.update(p, v);
		if (doctype) {
			HtmlNodeBean n = new HtmlNodeBean();
			n.setVariationId(v.getId());
			n.setType(10);
			n.setName("html");
			HtmlNodesDAO.instance.save(p, n);
		}
	}

	@Test
	public void scoresAProfileOnAStoredHistory() throws Throwable {
		TestServer.start();
		RatingProfileItemBean[] items = { item("IsDocumentType", 2, true), item("IsNoScript", 1, true), item("IsHtmlLang", 5, false) };
		RatingProfileDAO.instance.save("Scored", items, true);
		ProjectConfigBean project = new ProjectConfigBean();
		ProjectConfigDAO.instance.save(project);
		Integer p = project.getId();
		AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance.save(p, "http://127.0.0.1/r/index.html", "", 0, 3, 100, 2,
				"a@example.com", items[0].getProfileId(), null, null);
		AnalyzeHistoryBean history = new AnalyzeHistoryBean();
		history.setSiteId(site.getId());
		history.setTimestampBegin(new Date());
		history.setReady(true);
		history.setLicense(Integer.valueOf(0));
		AnalyzeHistoryDAO.instance.save(history);
		Integer h = history.getId();
		page(p, h, "index.html", true);
		page(p, h, "a.html", true);
		page(p, h, "b.html", false);

		// rebuild returns at once; the loop polls ready every 100 ms, up to 600 times (60 s).
		TestServer.post("rebuild", "h=" + h);
		for (int i = 0; i < 600 && !AnalyzeHistoryDAO.instance.load(h).getReady(); i++) {
			Thread.sleep(100);
		}
		String xml = TestServer.get("history/" + h + "/xml/report.xml");
		// The total score 77.8 is given as a count out of ALL 100.
		assertTrue(xml.contains("<MODE>score</MODE><TYPE>ratio</TYPE><COUNT>77.8</COUNT><ALL>100</ALL>"), xml);
		// IsDocumentType: PAGE 2 pages, RATE 2/3 = 66.7 percent, rounded to one decimal.
		assertTrue(xml.contains("<WEIGHT>2</WEIGHT><PAGE>2</PAGE><RATE>66.7</RATE><EXECUTION>true</EXECUTION>"), xml);
		// IsNoScript: PAGE 0 pages with a script, yet RATE 100.0, since for this negative item all
		// 3 of 3 pages pass.
		assertTrue(xml.contains("<WEIGHT>1</WEIGHT><PAGE>0</PAGE><RATE>100.0</RATE><EXECUTION>true</EXECUTION>"), xml);
	}
}
