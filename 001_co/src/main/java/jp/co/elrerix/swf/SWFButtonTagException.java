/*
 * Checked SWFException subtype thrown when a first-form button tag cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFButtonTagException extends SWFException {

  /**
   * default constructor.
   */
  public SWFButtonTagException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFButtonTagException(String message) {
    super(message);
  }

}
