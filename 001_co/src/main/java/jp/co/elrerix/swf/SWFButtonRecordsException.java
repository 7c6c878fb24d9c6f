/*
 * Checked SWFException subtype thrown when a button record list cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFButtonRecordsException extends SWFException {

  /**
   * default constructor.
   */
  public SWFButtonRecordsException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFButtonRecordsException(String message) {
    super(message);
  }

}
