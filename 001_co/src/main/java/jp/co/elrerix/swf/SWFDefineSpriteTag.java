package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Sprite tag holding a nested tag list, read by the same reader as the document body.
 */
public class SWFDefineSpriteTag extends SWFTag implements hasSWFTags {

  /**
   * constructor
   * @param code
   * @param data
   * @param ver the movie's version, which the nested tags are read by
   * @throws SWFSpriteTagException 
   */
  public SWFDefineSpriteTag(int code, byte[] data, int ver)
      throws SWFSpriteTagException,SWFBodyException {
    super(code, data);
    SWFInputStream in = new SWFInputStream(
            new ByteArrayInputStream(data));
    in.ver = ver;
    try {
      try {
        in.readUI16(); // spriteID
        in.readUI16(); // frameCount
        // The nested tag list is read after skipping the sprite ID and frame count.
        tags = in.readTags();
      } finally {
        in.close();
      }
    } catch(IOException e) {
      throw new SWFSpriteTagException();
    }
  }
  
  public SWFTag[] getTags() {
    return tags.getTags();
  }
  
  private SWFTags tags;
}
