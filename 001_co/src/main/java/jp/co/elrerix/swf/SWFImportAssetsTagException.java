/*
 * Checked SWFException subtype thrown when an import assets tag cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFImportAssetsTagException extends SWFException {

  /**
   * default constructor.
   */
  public SWFImportAssetsTagException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFImportAssetsTagException(String message) {
    super(message);
  }

}
