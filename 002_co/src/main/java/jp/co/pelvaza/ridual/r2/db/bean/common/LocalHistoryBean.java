/*
 * Represents one local snapshot of a site's files for XML views. buildNode writes its id and
 * timestamp, adding the linked analysis history id only in LOCAL_MAPPING mode. loadChild returns
 * directory maps, extension statistics, a difference list or the owning site config, depending on
 * mode. Each child lookup first loads the active site config through siteId to get the project id
 * that scopes the DAO queries. The difference view merges this snapshot's local files with the
 * inner contents of the linked analysis history, keyed by URL.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common;

import java.net.URL;
import java.util.Date;
import java.util.List;

import jp.co.pelvaza.ridual.r2.db.bean.AbstractNodable;
import jp.co.pelvaza.ridual.r2.db.bean.project.ContentsAndVariationContainer;
import jp.co.pelvaza.ridual.r2.db.bean.project.LocalDifferenceContainer;
import jp.co.pelvaza.ridual.r2.db.dao.AnalyzeSiteConfigDAO;
import jp.co.pelvaza.ridual.r2.db.dao.ContentsAndVariationDAO;
import jp.co.pelvaza.ridual.r2.db.dao.DirectoryMapDAO;
import jp.co.pelvaza.ridual.r2.db.dao.LocalFileDAO;
import jp.co.pelvaza.ridual.r2.db.xsltview.TransformerMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LocalHistoryBean extends AbstractCommonNodable {

	public static final String HQL_QUERY_NAME_FIND_BY_SITE_ID = "localHistory.findBySiteId";

	public static final String HQL_QUERY_NAME_FIND_DETACHED_BY_SITE_ID = "localHistory.findDetachedBySiteId";

	public static final String HQL_QUERY_NAME_FIND_BY_HISTORY_ID = "localHistory.findByHistoryId";

	public static final String HQL_QUERY_NAME_LOAD_ACTIVE = "localHistory.loadActive";
	
	public static final String HQL_QUERY_NAME_UPDATE_READY_AND_HISTORY_ID = "localHistory.updateReadyAndHistoryId";
	
	public static final String HQL_QUERY_NAME_UPDATE_HISTORY_ID = "localHistory.updateHistoryId";
	
	public static final String HQL_QUERY_NAME_RESET_HISTORY_ID = "localHistory.resetHistoryId";
	
	public static final String HQL_QUERY_NAME_UPDATE_DELETE = "localHistory.updateDelete";

	private static final String ELEMENT_NAME_ROOT = "LOCAL_HISTORY";

	private static final String ELEMENT_NAME_ID = "ID";

	private static final String ELEMENT_NAME_TIMESTAMP = "TIMESTAMP";

	private static final String ELEMENT_NAME_HISTORY_ID = "HISTORY_ID";

	private Integer id;

	private Integer siteId;

	/**
	 * Null until the snapshot is linked to an analysis history; loadChild offers the difference
	 * view only once it is set.
	 */
	private Integer historyId = null;

	private Date timestamp;

	private boolean ready = false;

	private boolean deleted = false;

	public Node buildNode(final int mode, final Document doc) throws Throwable {
		Element elm = doc.createElement(ELEMENT_NAME_ROOT);
		super.buildElement(elm, ELEMENT_NAME_ID, this.id);
		super.buildDateElement(elm, ELEMENT_NAME_TIMESTAMP, this.timestamp);

		// Only LOCAL_MAPPING adds HISTORY_ID; falling through into default just breaks.
		switch (mode) {
		case TransformerMap.LOCAL_MAPPING:
			super.buildElement(elm, ELEMENT_NAME_HISTORY_ID, this.historyId);
		default:
			break;
		}
		return elm;
	}

	/**
	 * Mapping, pages and resources share the directory map children, and the overview appends
	 * per-extension count and sum rows after them. The delete dialog gets the owning site config
	 * as its only child. Unlisted modes, and the difference view without a history id, return
	 * null.
	 */
	public AbstractNodable[] loadChild(final int mode) throws Throwable {
		switch (mode) {
		case TransformerMap.LOCAL_MAPPING:
		case TransformerMap.LOCAL_PAGES:
		case TransformerMap.LOCAL_RESOURCES:
			AnalyzeSiteConfigBean siteBean = AnalyzeSiteConfigDAO.instance
					.loadActive(this.siteId);
			List list = DirectoryMapDAO.instance.findByLocalHistoryId(
					siteBean.getProjectId(), this.id);
			return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);

		case TransformerMap.LOCAL_OVERVIEW:
			AnalyzeSiteConfigBean site = AnalyzeSiteConfigDAO.instance
					.loadActive(this.siteId);
			Integer projectId = site.getProjectId();

			list = DirectoryMapDAO.instance.findByLocalHistoryId(projectId,
					this.id);
			list.addAll(LocalFileDAO.instance.countAndSumByExtension(projectId,
					this.id));

			return (AbstractNodable[]) list.toArray(new AbstractNodable[0]);

		case TransformerMap.LOCAL_DIFFERENCE:
			return this.historyId == null ? null : difference();

		case TransformerMap.DIALOG_DELETE:
			AnalyzeSiteConfigBean sBean = AnalyzeSiteConfigDAO.instance
					.loadActive(this.siteId);
			return new AbstractNodable[] { sBean };
		}
		return null;
	}

	/**
	 * Loads the local files on a DifferenceMapRobo thread while this thread queries inner
	 * contents. It joins before touching the map, since the robo fills a plain HashMap. A content
	 * whose URL has no local file gets a new container; a content with a match is added to that
	 * container. The result holds local-only, content-only and matched entries, in HashMap order.
	 */
	private AbstractNodable[] difference() throws Throwable {
		AnalyzeSiteConfigBean siteBean = AnalyzeSiteConfigDAO.instance
				.loadActive(this.siteId);
		Integer projectId = siteBean.getProjectId();
		DifferenceMapRobo diffmapRobo = new DifferenceMapRobo(
				LocalFileDAO.instance.findForDifference(projectId, this.id));
		diffmapRobo.start();
		List<ContentsAndVariationContainer> contents = ContentsAndVariationDAO.instance
				.findByIsInner(projectId, this.historyId, true);
		ContentsAndVariationContainer[] cvs = contents
				.toArray(new ContentsAndVariationContainer[0]);
		diffmapRobo.join();

		for (int i = cvs.length - 1; 0 <= i; --i) {
			ContentsAndVariationContainer cv = cvs[i];
			URL url = cv.contents.buildURL();
			LocalDifferenceContainer ld = diffmapRobo.get(url);
			if (ld == null) {
				diffmapRobo.put(url, cv);
			} else {
				ld.add(cv);
			}
		}

		return diffmapRobo.toArray();
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSiteId() {
		return this.siteId;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}

	public Integer getHistoryId() {
		return this.historyId;
	}

	public void setHistoryId(Integer id) {
		this.historyId = id;
	}

	public Date getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public boolean getReady() {
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean getDeleted() {
		return this.deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
