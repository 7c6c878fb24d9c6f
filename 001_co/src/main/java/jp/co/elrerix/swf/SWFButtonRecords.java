/*
 * Reads button records from a stream into a Vector until a flags byte of zero, and lists them in
 * read order.
 */
package jp.co.elrerix.swf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class SWFButtonRecords {
  
  public SWFButtonRecords() {
  }
  
  public void add(SWFButtonRecord elem) {
    this.records.add(elem);
  }
  
  /**
   * parseAlpha goes to readCxform: the second-form button tag passes true, the first form false.
   */
  public void readRecords(SWFInputStream in, boolean parseAlpha) 
      throws SWFButtonRecordsException {
    try {
      while(true) {
        int flags = in.readUI8();
        if(flags == SWFButtonRecord.END) break;
        int character   = in.readUI16();
        int layer       = in.readUI16();
        SWFMatrix matrix = in.readMatrix();
        SWFCxform cxform = in.readCxform(parseAlpha);
        
        add(new SWFButtonRecord(flags, character, layer, matrix, cxform));
      }
    } catch(IOException e) {
      // Records added before the IOException stay in the list; the cause is not kept.
      throw new SWFButtonRecordsException();
    }
  }
  
  public Enumeration elements() {
    return this.records.elements();
  }
  
  private Vector records = new Vector();

}
