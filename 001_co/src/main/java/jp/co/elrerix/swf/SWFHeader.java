/*
 * Mutable movie header values, with a copying constructor that clone uses and a one-line text
 * form.
 */
package jp.co.elrerix.swf;

public class SWFHeader implements Cloneable {
  
  public boolean isCompressed;
  public int       Version;
  public long      FileLength;
  
  public SWFRect FrameSize;
  
  public int FrameRate;
  public int FrameCount;

  public SWFHeader() {
    FrameSize = new SWFRect();
  }

  public SWFHeader(SWFHeader src) {
    this.isCompressed = src.isCompressed;
    this.Version      = src.Version;
    this.FileLength   = src.FileLength;
    // The frame rectangle is cloned rather than shared; a null FrameSize throws
    // NullPointerException.
    this.FrameSize    = (SWFRect) src.FrameSize.clone();
    this.FrameRate  = src.FrameRate;
    this.FrameCount  = src.FrameCount;
  }
  
  public Object clone() {
    return new SWFHeader(this);
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Version=").append(Version).append(" FileLength=").append(FileLength);
    sb.append(" FrameSize=[").append(FrameSize).append("]");
    // Prints the high byte, a dot, then the low byte as a raw number: 0x0C00 prints "12.0" and
    // 0x0C80 prints "12.128".
    sb.append(" FrameRate=").append(FrameRate >> 8).append(".").append(FrameRate & 0xff);
    sb.append(" FrameCount=").append(FrameCount);
    
    return sb.toString();
  }
}
