/*
 * Shape of one queue item: the history, contents and variation IDs that identify what to analyze,
 * the crawl depth, and an int status taken from the STATUS_ constants.
 */
package jp.co.pelvaza.ridual.r2.analyzequeue;

public interface AnalyzeTarget {
  public final static int STATUS_RESERVE = 0;
  public final static int STATUS_SUSPEND = 16;
  public final static int STATUS_ANALYZING = 1;
  public final static int STATUS_ANALYZED = 2;

  public final static String STATUS = "status";

  public int getDepth();
  public void setDepth(int depth);

  public int getStatus();
  public void setStatus(int status);

  public Integer getHistoryId();
  public void setHistoryId(Integer historyId);

  public Integer getContentsID();
  public void setContentsID(Integer contentsId);

  public Integer getVariationID();
  public void setVariationID(Integer id);
}
