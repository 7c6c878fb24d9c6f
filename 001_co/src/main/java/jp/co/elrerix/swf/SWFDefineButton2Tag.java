/*
 * Parses a second-form button tag. It skips the button id and flags, reads the action offset, then
 * reads button records with alpha color transforms. If the offset is non-zero, it reads repeated
 * action blocks, each with a leading offset and an action list, until an offset of zero, all into
 * one SWFActionRecords.
 */
package jp.co.elrerix.swf;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SWFDefineButton2Tag extends SWFTag implements hasSWFActionRecord {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFButton2TagException 
   */
  public SWFDefineButton2Tag(int code, byte[] data)
      throws SWFButton2TagException, SWFButtonRecordsException,
             SWFActionRecordsException,SWFActionRecordException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(
            new BufferedInputStream(new ByteArrayInputStream(data)));
    try {
      try {
        in.readUI16(); // buttonID
        in.readUI8(); // flags
        // Zero means no action blocks follow the button records.
        offset = in.readUI16();
        buttonRecords.readRecords(in, true);
        if(offset > 0) {
          do {
            // The loop stops after reading the block whose offset is zero.
            actionOffset = in.readUI16();
            // A 16-bit value after each offset is read and discarded.
            in.readUI16();
            actionRecords.readRecords(in);
          } while(actionOffset != 0);
        }
        // trailing byte is optional; a missing one is ignored
        try {
          in.readUI8();
        } catch(Throwable e) {
        }
      } finally {
        in.close();
      }
    } catch(IOException e) {
      e.printStackTrace();
      // The stack trace is printed, then a message-less exception is thrown; errors from the
      // record readers pass through as declared.
      throw new SWFButton2TagException();
    }
  }
  
  public SWFActionRecord[] getActionRecords() {
    return actionRecords.getActionRecords();
  }
  
  private int offset;
  private SWFButtonRecords buttonRecords = new SWFButtonRecords();
  private int actionOffset;
  private SWFActionRecords actionRecords = new SWFActionRecords();
}
