/*
 * Reads the whole tag payload as an action record list during construction and exposes it through
 * hasSWFActionRecord. An IOException is rethrown as a message-less SWFActionTagException after the
 * stream is closed.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SWFActionTag extends SWFTag implements hasSWFActionRecord {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFActionTagException 
   */
  public SWFActionTag(int code, byte[] data)
      throws SWFActionTagException, SWFActionRecordException, SWFActionRecordsException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(
        new ByteArrayInputStream(data));
    try {
      try{
        records.readRecords(in);
      } finally {
        in.close();
      }
    } catch(IOException e) {
      throw new SWFActionTagException();
    }
  }
  
  public SWFActionRecord[] getActionRecords() {
    return records.getActionRecords();
  }
  /**
   * Initializers run after super and before the constructor body, so this list exists when
   * readRecords is called.
   */
  private SWFActionRecords records = new SWFActionRecords();
}
