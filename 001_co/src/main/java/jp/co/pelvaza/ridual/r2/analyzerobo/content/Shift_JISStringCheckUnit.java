/*
 * Scans Shift_JIS bytes. A single byte from 0xA1 to 0xDF sets the half-kana flag. A lead byte
 * joins the next byte into a pair, which is checked against three wrong-char ranges.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

public class Shift_JISStringCheckUnit implements StringCheckUnit {

	public int check(byte[] bytes) {
		int flg = StringCheckUnit.NO_PROBLEM;

		int len = bytes.length;
		int c1;
		for(int i = 0; i < len; i++){
			c1 = 0x00FF & bytes[i];
			if(0xA1 <= c1 && c1 <= 0xDF){
				flg |= StringCheckUnit.INCLUDED_HALF_KANA;
			}else if((0x81 <= c1 && c1 <= 0x9F) || (0xE0 <= c1 && c1 <= 0xFC)){
				// A lead byte at the end of the array stops the scan and returns the flags found
				// so far.
				if(len <= ++i) return flg;

				c1 <<= 8;
				c1 |= 0xFF & bytes[i];
				if( ( 0x8540 <= c1 && c1 <= 0x889E ) ||
						( 0xEB40 <= c1 && c1 <= 0xEFFC ) ||
						( 0xFA40 <= c1 && c1 <= 0xFC4E ) ){
					flg |= StringCheckUnit.INCLUDED_WRONG_CHAR;
				}
			}
		}
		return flg;
	}
}
