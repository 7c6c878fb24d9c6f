package jp.co.elrerix.swf;

/**
 * Base of all parse exceptions in this package.
 */
public class SWFException extends Exception {

  /**
   * default constructor.
   */
  public SWFException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFException(String message) {
    super(message);
  }

}
