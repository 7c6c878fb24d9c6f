/*
 * Builds one site with two analysis histories and one local history through TestServer, checks
 * that the site list XML shows all of them, then checks that each confirmation dialog posts to its
 * own delete action with the id as a hidden field. The deletes then run in a fixed order: the
 * history and the local history go first, so the list must still show the kept history and the
 * site. Deleting the site last must also take the kept history off the list.
 */
package jp.co.pelvaza.ridual.r2.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeHistoryBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.AnalyzeSiteConfigBean;
import jp.co.pelvaza.ridual.r2.db.bean.common.LocalHistoryBean;

import org.junit.jupiter.api.Test;

/** The delete dialogs ask for the history, local history or site; each delete takes it off the site list. */
public class DeleteServletsIT {

	/**
	 * Passes when the dialog page's form targets the action and carries the id in a field of that
	 * name; e.g. asks("dialogdelete", "deletehistory", "h", 5) requests dialogdelete?h=5 and looks
	 * for action="deletehistory" and name="h" value="5".
	 */
	private static void asks(String dialog, String action, String name, Integer id) throws Exception {
		String html = TestServer.get(dialog + "?" + name + "=" + id);
		assertTrue(html.contains("action=\"" + action + "\"") && html.contains("name=\"" + name + "\" value=\"" + id + "\""), html);
	}

	@Test
	public void dialogsAskAndDeletesHideFromSiteList() throws Throwable {
		AnalyzeSiteConfigBean site = TestServer.site("http://127.0.0.1/del/");
		AnalyzeHistoryBean gone = TestServer.history(site);
		AnalyzeHistoryBean kept = TestServer.history(site);
		LocalHistoryBean local = TestServer.localHistory(site);
		String h = "<ANALYZE_HISTORY><ID>" + gone.getId() + "</ID>";
		String k = "<ANALYZE_HISTORY><ID>" + kept.getId() + "</ID>";
		String lh = "<LOCAL_HISTORY><ID>" + local.getId() + "</ID>";
		// The site id is matched together with the START_URIS tag that follows it, so a history or
		// local history with the same number is not taken for the site.
		String s = "<ID>" + site.getId() + "</ID><START_URIS>";
		String list = TestServer.get("sitelist?f=1");
		assertTrue(list.contains(h) && list.contains(k) && list.contains(lh) && list.contains(s), list);

		asks("dialogdelete", "deletehistory", "h", gone.getId());
		asks("dialogdelete", "deletelocal", "lh", local.getId());
		asks("dialogdeletesite", "deletesite", "sid", site.getId());

		// post returns only the Location header and does not follow it, so this checks that the
		// delete redirects back to the site list.
		assertTrue(TestServer.post("deletehistory", "h=" + gone.getId()).endsWith("/sitelist"));
		TestServer.post("deletelocal", "lh=" + local.getId());
		list = TestServer.get("sitelist?f=1");
		assertFalse(list.contains(h) || list.contains(lh), list);
		assertTrue(list.contains(k) && list.contains(s), list);
		TestServer.post("deletesite", "sid=" + site.getId());
		list = TestServer.get("sitelist?f=1");
		// The kept history was never deleted by itself, so its absence here shows that deletesite
		// removes the site's histories with it.
		assertFalse(list.contains(k) || list.contains(s), list);
	}
}
