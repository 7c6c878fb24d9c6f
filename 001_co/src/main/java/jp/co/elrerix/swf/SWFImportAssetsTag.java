/*
 * Reads an import list: a leading string, a 16-bit count, then that many tag id and name pairs
 * kept as SWFAsset entries.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class SWFImportAssetsTag extends SWFTag {

  /**
   * constructor
   * @param code
   * @param data
   * @throws SWFImportAssetsTagException 
   */
  public SWFImportAssetsTag(int code, byte[] data)
      throws SWFImportAssetsTagException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(new ByteArrayInputStream(data));
    try {
      try {
        // Read only to move past it to the count.
        in.readString(); // url
        int count = in.readUI16();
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
      // An IOException from any read becomes a message-less exception once the stream is closed.
      throw new SWFImportAssetsTagException();
    }
  }
  
  private Vector assets = new Vector();
}
