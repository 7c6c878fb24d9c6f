/*
 * Checked SWFException subtype thrown when a second-form button tag cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFButton2TagException extends SWFException {

  /**
   * default constructor.
   */
  public SWFButton2TagException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFButton2TagException(String message) {
    super(message);
  }

}
