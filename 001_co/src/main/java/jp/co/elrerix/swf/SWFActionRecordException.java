/*
 * Checked SWFException subtype for a failed single action record read, with optional message.
 */
package jp.co.elrerix.swf;

public class SWFActionRecordException extends SWFException {

  /**
   * default constructor.
   */
  public SWFActionRecordException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFActionRecordException(String message) {
    super(message);
  }

}
