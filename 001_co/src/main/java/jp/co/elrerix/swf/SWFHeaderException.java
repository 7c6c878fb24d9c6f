/*
 * Checked SWFException subtype thrown when the movie header cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFHeaderException extends SWFException {

  /**
   * default constructor.
   */
  public SWFHeaderException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFHeaderException(String message) {
    super(message);
  }

}
