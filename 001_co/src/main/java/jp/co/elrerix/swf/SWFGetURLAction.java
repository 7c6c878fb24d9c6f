/*
 * Action record holding a URL and a target string, read as two consecutive strings from its
 * payload. toString renders them as "URL=... Target=...".
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SWFGetURLAction extends SWFActionRecord {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFActionRecordException 
   */
  public SWFGetURLAction(int code, byte[] data)
      throws SWFActionRecordException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(new ByteArrayInputStream(data));
    try {
      try {
        url     = in.readString();
        // The target string starts right after the URL string's end.
        target  = in.readString();
      } finally {
        in.close();
      }
    } catch(IOException e) {
      // An IOException from either string becomes a message-less SWFActionRecordException.
      throw new SWFActionRecordException();
    }
  }
  
  public String getURL() {
    return url;
  }

  public String getTarget() {
    return target;
  }

  public String toString() {
    return new StringBuffer("URL=").append(url).append(" Target=").append(target).toString();
  }

  private String url;
  private String target;
}
