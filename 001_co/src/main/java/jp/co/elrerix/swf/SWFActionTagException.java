/*
 * Checked SWFException subtype thrown when an action tag's payload cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFActionTagException extends SWFException {

  /**
   * default constructor.
   */
  public SWFActionTagException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFActionTagException(String message) {
    super(message);
  }

}
