/*
 * Mutable color transform: flags for which multiply, add and alpha terms are present, and
 * per-channel multiply and add values.
 */
package jp.co.elrerix.swf;

public class SWFCxform implements Cloneable {

  public boolean hasAdd;
  public boolean   hasMulti;
  public boolean   hasAlpha;
  
  public int   RedMulti;
  public int   GreenMulti;
  public int   BlueMulti;
  public int   AlphaMulti;
  
  public int   RedAdd;
  public int   GreenAdd;
  public int   BlueAdd;
  public int   AlphaAdd;
  
  public SWFCxform() {
  }
  
  /**
   * Copies all eleven fields; clone depends on this, so a newly added field must be copied here
   * too.
   */
  public SWFCxform(SWFCxform src) {
    this.hasAdd = src.hasAdd;
    this.hasMulti = src.hasMulti;
    this.hasAlpha = src.hasAlpha;
    this.RedMulti = src.RedMulti;
    this.GreenMulti = src.GreenMulti;
    this.BlueMulti = src.BlueMulti;
    this.AlphaMulti = src.AlphaMulti;
    this.RedAdd = src.RedAdd;
    this.GreenAdd = src.GreenAdd;
    this.BlueAdd = src.BlueAdd;
    this.AlphaAdd = src.AlphaAdd;
  }
  
  public Object clone() {
    return new SWFCxform(this);
  }
}
