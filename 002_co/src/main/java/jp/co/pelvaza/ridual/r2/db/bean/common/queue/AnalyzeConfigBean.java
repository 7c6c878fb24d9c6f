/*
 * Holds the settings of one analysis run: a depth limit, a file-count limit, and mail addresses,
 * inner site paths and start URLs, each kept as one string. The bean properties take their names
 * from the accessors (limitDepth, mailAddresses, innerSitePaths), not from the private fields.
 */
package jp.co.pelvaza.ridual.r2.db.bean.common.queue;

public class AnalyzeConfigBean {
	private int depth;
	private int fileCount;
	private String addresses;
	private String sitePaths;
	private String startURLs;

	public int getLimitDepth() {
		return depth;
	}
	public void setLimitDepth(int depth) {
		this.depth = depth;
	}
	public int getLimitFileCount() {
		return fileCount;
	}
	public void setLimitFileCount(int fileCount) {
		this.fileCount = fileCount;
	}
	public String getMailAddresses() {
		return addresses;
	}
	public void setMailAddresses(String addresses) {
		this.addresses = addresses;
	}
	public String getInnerSitePaths() {
		return sitePaths;
	}
	public void setInnerSitePaths(String sitePaths) {
		this.sitePaths = sitePaths;
	}
	public String getStartURLs() {
		return startURLs;
	}
	public void setStartURLs(String startURLs) {
		this.startURLs = startURLs;
	}
}
