/*
 * Scans EUC-JP bytes. A pair led by 0x8E sets the half-kana flag, and a pair inside the listed
 * ranges sets the wrong-char flag.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

public class EUC_JPStringCheckUnit implements StringCheckUnit {

	public int check(byte[] bytes) {
		int flg = StringCheckUnit.NO_PROBLEM;

		int len = bytes.length;
		int c1;
		for(int i = 0; i < len; i++){
			c1 = 0x00FF & bytes[i];
			if(0x8E == c1 || (0xA1 <= c1 && c1 <= 0xFE) ){
				if(len <= ++i) return flg;

				c1 <<= 8;
				c1 |= 0xFF & bytes[i];
				if(0x8EA1 <= c1 && c1 <= 0x8EDF){
					flg |= StringCheckUnit.INCLUDED_HALF_KANA;
				}else if(0xA9A1 <= c1 && c1 <= 0xAFFE || 0xF5A1 <= c1 && c1 <= 0xFEFE ){
					flg |= StringCheckUnit.INCLUDED_WRONG_CHAR;
				}
			}else if(0x8F == c1){
				// A 0x8F lead byte is followed by two bytes, which are skipped without checking.
				i += 2;
			}
		}
		return flg;
	}
}
