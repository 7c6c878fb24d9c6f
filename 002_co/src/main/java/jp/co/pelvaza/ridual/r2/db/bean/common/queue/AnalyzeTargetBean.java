/*
 * Represents one queued analysis target, which pairs a contents id and a variation id with a crawl
 * depth, a status and the name of the server analyzing it. The HQL_QUERY_NAME constants name the
 * queries over this queue, so callers fetch these beans by query name.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common.queue;

import jp.co.pelvaza.ridual.r2.analyzequeue.AnalyzeTarget;

public class AnalyzeTargetBean implements AnalyzeTarget {
	public static final String HQL_QUERY_NAME_DEQUEUE = "queue.dequeue";

	public static final String HQL_QUERY_NAME_FIND_ANALYZING = "queue.findAnalyzing";
	public static final String HQL_QUERY_NAME_FIND_ANALYZING_SERVER_IS_NULL = "queue.findAnalyzingServerIsNull";
	
	public static final String HQL_QUERY_NAME_COUNT_ALL = "queue.countAll";
	public static final String HQL_QUERY_NAME_COUNT_COMPLETE = "queue.countComplete";
	public static final String HQL_QUERY_NAME_COUNT_BY_INCOMPLETE = "queue.countIncomplete";
	public static final String HQL_QUERY_NAME_COUNT_ANALYZING = "queue.countAnalyzing";
	
	private Integer id;
	/**
	 * Minus one marks a depth that was never set; only the three-argument constructor or setDepth
	 * replaces it.
	 */
	private int depth = -1;
	private Integer historyId;
	private Integer contentsId;
	private Integer variationId;
	private String analyzeServer;
	
	/**
	 * STATUS_RESERVE comes from AnalyzeTarget, so every new bean starts in that status.
	 */
	private int status = STATUS_RESERVE;
	
	public AnalyzeTargetBean() {}
	
	/**
	 * id, historyId and analyzeServer stay null until they are set.
	 */
	public AnalyzeTargetBean(Integer contentsId, Integer variationId, int depth) {
		this.contentsId = contentsId;
		this.variationId = variationId;
		this.depth = depth;
		this.status = STATUS_RESERVE;
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getHistoryId() {
		return historyId;
	}
	public void setHistoryId(Integer historyId) {
		this.historyId = historyId;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * The bean property here is contentsID, with a capital ID, and the same holds for variationID.
	 */
	public Integer getContentsID() {
		return contentsId;
	}
	public void setContentsID(Integer id) {
		contentsId = id;
	}
	public Integer getVariationID() {
		return variationId;
	}
	public void setVariationID(Integer id) {
		variationId = id;
	}
	public String getAnalyzeServer() {
		return analyzeServer;
	}
	public void setAnalyzeServer(String analyzeServer) {
		this.analyzeServer = analyzeServer;
	}
}
