/*
 * Throwable that AnalyzeQueue.dequeue may raise to report a finished history, with an attachment.
 */
package jp.co.pelvaza.ridual.r2.analyzequeue;

public class AnalyzeComplete extends Throwable{

  public final Object attachment;

  public AnalyzeComplete(Object attachment){
    this.attachment = attachment;
  }
}
