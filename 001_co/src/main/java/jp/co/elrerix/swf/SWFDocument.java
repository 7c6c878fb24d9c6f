/*
 * Loads a movie from a file name or a byte array by reading its header and then its top-level
 * tags. It can also gather URL strings from actions. getURLs walks each tag that carries action
 * records. It takes get-URL targets not starting with fscommand:, and string push literals that
 * parse as a URL against the parent. It also recurses into tags that hold nested tags.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

public class SWFDocument {

  /**
   * default constructor.
   */
  public SWFDocument() {
    // Only the header is set; tags stays null, so getURLs needs a document read from a stream.
    header = new SWFHeader();
  }
  
  /**
   * constructor for access stream
   */
  public SWFDocument(String name) throws
    FileNotFoundException, SecurityException, IOException,
    SWFHeaderException, SWFBodyException {
    this(new SWFInputStream(name));
  }

  /**
   * constructor for access bytes
   */
  public SWFDocument(byte[] b) throws
    FileNotFoundException, SecurityException, IOException,
    SWFHeaderException, SWFBodyException {
    this(new SWFInputStream(new ByteArrayInputStream(b)));
  }

  /**
   * 
   * @throws FileNotFoundException
   * @throws SecurityException
   * @throws IOException
   * @throws SWFHeaderException
   * @throws SWFBodyException 
   */
  private SWFDocument(SWFInputStream in)
      throws FileNotFoundException,
          SecurityException, IOException, SWFHeaderException, SWFBodyException {
    try {
      // Order matters: both reads share one stream, so tags begin where the header ended; the
      // stream is closed even on failure.
      header = in.readHeader();
      tags   = in.readTags();
    } finally {
      in.close();
    }
  }
  
  public SWFHeader getHeader() {
    // Returns a new header, so a caller's changes do not reach the stored one.
    return (SWFHeader)header.clone();
  }
  
  public String[] getURLs(URL parent) {
    Vector urls = new Vector();
    
    getURLs(tags.getTags(), urls, parent);
    
    // Gives an empty array when nothing matches; duplicates are kept and order follows tags and
    // actions.
    return (String[])urls.toArray(new String[0]);
  }
  
  private void getURLs(SWFTag[] swftags, Vector urls, URL parent) {
    // Tags with no nested tag array contribute nothing.
    if(swftags == null) return;
    for(int i = 0, mx = swftags.length; i < mx; i++) {
      SWFTag tag = swftags[i];
      if(tag instanceof hasSWFActionRecord) {
        SWFActionRecord[] actions = ((hasSWFActionRecord) tag).getActionRecords();
        if(actions == null) continue;
        for(int j = 0, mx2 = actions.length; j < mx2; j++) {
          SWFActionRecord action = actions[j];
          if(action instanceof SWFGetURLAction) {
            String url = ((SWFGetURLAction)action).getURL();
            // Case-insensitive, so "FSCommand:quit" is skipped as well.
            if(url.toLowerCase().startsWith("fscommand:")) continue;
            urls.add(url);
          } else if(action instanceof SWFPushAction) {
            SWFPushAction push = (SWFPushAction) action;
            if(push.getType() == SWFPushAction.STRING) {
              Object[] lits = push.getLiteral();
              // Walks backwards, so one push's literals are added last to first.
              for(int k=lits.length-1; k>=0; k--) {
                String url = (String) lits[k];
                // keep only literals that resolve as URLs against the parent
                try {
                  // Built only to test parsing. With an http parent, "page.html" resolves and is
                  // kept, while "foo:bar" throws MalformedURLException for its unknown protocol
                  // and is dropped. With a null parent, only absolute URLs pass.
                  new URL(parent, url);
                  urls.add(url);
                } catch(Throwable e){
                }
              }
            }
          }
        }
      }
      // A tag can match both checks; its own actions come before its nested tags.
      if(tag instanceof hasSWFTags) {
        getURLs(((hasSWFTags)tag).getTags(), urls, parent);
      }
    }
  }
  
  private SWFHeader header;
  private SWFTags tags;
}
