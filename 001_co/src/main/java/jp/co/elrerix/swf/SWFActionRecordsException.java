/*
 * Checked SWFException subtype that the tag constructors here declare for action record lists.
 */
package jp.co.elrerix.swf;

public class SWFActionRecordsException extends SWFException {

  /**
   * default constructor.
   */
  public SWFActionRecordsException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFActionRecordsException(String message) {
    super(message);
  }

}
