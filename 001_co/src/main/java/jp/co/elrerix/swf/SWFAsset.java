/*
 * Holds one tag id and asset name read by asset tags.
 */
package jp.co.elrerix.swf;

class SWFAsset {
  public int tag;
  public String asset;
}
