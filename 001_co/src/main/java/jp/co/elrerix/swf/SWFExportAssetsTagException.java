/*
 * Checked SWFException subtype thrown when an export assets tag cannot be read.
 */
package jp.co.elrerix.swf;

public class SWFExportAssetsTagException extends SWFException {

  /**
   * default constructor.
   */
  public SWFExportAssetsTagException() {
  }
  
  /**
   * constructor
   * @param message
   */
  public SWFExportAssetsTagException(String message) {
    super(message);
  }

}
