/*
 * One button state entry: state flag bits, character id, layer, matrix and color transform. The
 * matrix and color transform are stored and handed out through clone().
 */
package jp.co.elrerix.swf;

public class SWFButtonRecord {

  /**
   * Bit masks for the flags byte; END is the zero value that stops SWFButtonRecords reading.
   */
  public static final int END       = 0x00;
  public static final int HITTEST   = 0x08;
  public static final int DOWN      = 0x04;
  public static final int OVER      = 0x02;
  public static final int UP        = 0x01;
  
  public SWFButtonRecord(int flags, int character, int layer, 
                         SWFMatrix matrix, SWFCxform cxform) {
    this.flags  = flags;
    this.character = character;
    this.layer = layer;
    // A null matrix or cxform throws NullPointerException here.
    this.matrix = (SWFMatrix) matrix.clone();
    this.cxform = (SWFCxform) cxform.clone();
  }
  
  public int getFlags()                   { return flags; }
  public int getCharacter()               { return character; }
  public int getLayer()                   { return layer; }
  public SWFMatrix getMatrix()            { return (SWFMatrix)matrix.clone(); }
  public SWFCxform getCxform()            { return (SWFCxform)cxform.clone(); }
  
  private int flags;
  private int character;
  private int layer;
  private SWFMatrix matrix;
  private SWFCxform cxform;
}
