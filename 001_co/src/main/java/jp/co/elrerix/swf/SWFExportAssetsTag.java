/*
 * Reads an export list: a 16-bit count, then that many tag id and name string pairs, stored as
 * SWFAsset entries.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class SWFExportAssetsTag extends SWFTag {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFExportAssetsTagException 
   */
  public SWFExportAssetsTag(int code, byte[] data)
      throws SWFExportAssetsTagException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(new ByteArrayInputStream(data));
    try {
      try {
        int count = in.readUI16();
        // A count of zero leaves the list empty.
        for(int i=0; i<count; i++) {
          SWFAsset asset = new SWFAsset();
          asset.tag = in.readUI16();
          asset.asset = in.readString();
          assets.add(asset);
        }
      } finally {
        in.close();
      }
    } catch(IOException e) {
      // Assets read before the failure are lost with the object, since construction does not
      // complete.
      throw new SWFExportAssetsTagException();
    }
  }
  
  private Vector assets = new Vector();
}
