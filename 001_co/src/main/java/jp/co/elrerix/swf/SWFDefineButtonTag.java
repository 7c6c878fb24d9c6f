/*
 * Parses a first-form button tag: it skips the button id, reads button records without alpha up to
 * the terminator, then one action record list.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SWFDefineButtonTag extends SWFTag implements hasSWFActionRecord {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFButtonTagException 
   */
  public SWFDefineButtonTag(int code, byte[] data)
      throws SWFButtonTagException, SWFButtonRecordsException,
             SWFActionRecordsException,SWFActionRecordException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(new ByteArrayInputStream(data));
    try {
      try {
        in.readUI16(); // buttonID
        buttonRecords.readRecords(in, false);
        // The action list starts right after the button records' terminating zero byte.
        actionRecords.readRecords(in);
      } finally {
        in.close();
      }
    } catch(IOException e) {
      // Only an IOException is wrapped; record reader exceptions propagate unchanged.
      throw new SWFButtonTagException();
    }
  }
  
  public SWFActionRecord[] getActionRecords() {
    return actionRecords.getActionRecords();
  }
  
  private SWFButtonRecords buttonRecords = new SWFButtonRecords();
  private SWFActionRecords actionRecords = new SWFActionRecords();
}
