package jp.co.elrerix.swf;

/**
 * Thrown when the tag list following the header cannot be read.
 */
public class SWFBodyException extends SWFException {

  /**
   * default constructor.
   */
  public SWFBodyException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFBodyException(String message) {
    super(message);
  }

}
