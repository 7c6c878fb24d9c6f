/*
 * Reads bit fields most significant bit first. When its buffer runs out it refills from the
 * stream, one byte or one 16-bit word at a time. Bits left unread carry over to the next call.
 */
package jp.co.elrerix.swf;

import java.io.IOException;

class SWFBitInputFilter {
  public SWFBitInputFilter(SWFInputStream in) {
    stream = in;
    rest = 0;
  }
  
  public int read(int readType, int nbits) throws IOException {
    int wbits = 0;
    int obits = nbits;
    
    while(obits > 0) {
      if(rest <= 0) {
        switch(readType) {
        case BYTE:
          data = stream.readUI8();
          rest = 8;
          break;
        case WORD:
          data = stream.readUB16();
          rest = 16;
          break;
        default:
          throw new NullPointerException();
        }
      }
      if(obits < rest) {
        rest -= obits;
        // Example: buffer 0xB0 with 8 bits left, reading 3 bits: rest falls to 5, and the result
        // is 0xB0 >> 5 = 5.
        wbits = (wbits << obits) | (data >> rest);
        // For a buffer of at most 16 bits this keeps only the low rest bits: with rest 5, 0xB0
        // becomes 0x10.
        data &= 0xffff ^ (0xffff << rest);
        obits = 0;
      } else {
        wbits = (wbits << rest) | data;
        data = 0;
        obits -= rest;
        rest = 0;
      }
    }
    return wbits;
  }
  
  private SWFInputStream stream;
  private int rest;
  private int data;

  public static final int BYTE = 1;
  public static final int WORD = 2;
}
