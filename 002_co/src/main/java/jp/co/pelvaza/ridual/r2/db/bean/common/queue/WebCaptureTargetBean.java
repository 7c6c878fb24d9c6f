/*
 * Plain holder for a capture queue row. The four-argument constructor fills the target fields,
 * leaves id unset and keeps status at 0. There is no logic beyond the accessors.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common.queue;

/**
 * Queue row for one page or movie to capture into an image row; status 0 is waiting, 1 is taken.
 */
public class WebCaptureTargetBean {
	/**
	 * Stays null until set, because neither constructor assigns it.
	 */
	private Integer id;
	private Integer projectId;
	private Integer historyId;
	private Integer imageId;
	/**
	 * Address of the page to load, for example the local http URL the capture test enqueues.
	 */
	private String url;
	/**
	 * Defaults to 0, so a newly built target starts out waiting.
	 */
	private int status = 0;

	public WebCaptureTargetBean() {}

	public WebCaptureTargetBean(Integer projectId, Integer historyId, Integer imageId, String url) {
		this.projectId = projectId;
		this.historyId = historyId;
		this.imageId = imageId;
		this.url = url;
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getProjectId() {
		return projectId;
	}
	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}
	public Integer getHistoryId() {
		return historyId;
	}
	public void setHistoryId(Integer historyId) {
		this.historyId = historyId;
	}
	public Integer getImageId() {
		return imageId;
	}
	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
