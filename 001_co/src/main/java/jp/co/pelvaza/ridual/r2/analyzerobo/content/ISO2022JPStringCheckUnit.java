/*
 * Follows ISO-2022-JP escape sequences to know how to read each byte. In one-byte modes, and after
 * SO, it flags half-width kana. In two-byte modes it flags characters inside the listed ranges as
 * wrong characters.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

public class ISO2022JPStringCheckUnit implements StringCheckUnit {

	private static final int MODE_MASK_NONE = 0x00;

	private static final int MODE_ASCII = 0x01;

	private static final int MODE_ROMAN = 0x02;

	private static final int MODE_KANA = 0x03;

	private static final int MODE_OLDJIS = 0x11;

	private static final int MODE_NEWJIS = 0x12;

	private static final int MODE_AID = 0x13;

	public int check(byte[] bytes) {
		int flg = StringCheckUnit.NO_PROBLEM;

		/**
		 * 未指定/ASCII/ローマ字/半角カナを0x00 /0x01 /0x02 /0x03 / 
		 * 2バイト系を0x11 /0x12 /0x13とする
		 */
		int mode = MODE_MASK_NONE;
		// isSO is set by 0x0E and cleared by 0x0F; while it is set, every byte is checked as
		// half-width kana whatever the mode.
		boolean isSO = false;
		int len = bytes.length;
		int c1;
		for (int i = 0; i < len; i++) {
			c1 = 0x00FF & bytes[i];
			if (0x1B == c1) {
				// An ESC at the very end returns at once. An ESC followed by ( or $ with no final
				// byte continues, which ends the loop.
				if (len <= ++i) return flg;

				switch (bytes[i]) {
				case 0x28:// (
					if (len <= ++i) continue;
					mode = getMode1byte(bytes[i]);
					break;
				case 0x24:// $
					if (len <= ++i) continue;
					mode = getMode2byte(bytes[i]);
					break;
				// Any other byte after ESC resets the mode to none; that byte is consumed and not
				// checked.
				default:
					mode = MODE_MASK_NONE;
				}
			} else if (0x0E == c1) {
				isSO = true;
			} else if (0x0F == c1) {
				isSO = false;
			} else if(isSO) {
				if (isJIS7HalfKana(c1) || isJIS8HalfKana(c1)) {
					flg |= StringCheckUnit.INCLUDED_HALF_KANA;
				}
			} else {
				switch (mode) {
				case MODE_MASK_NONE:
				case MODE_ASCII:
				case MODE_ROMAN:
					// In ASCII-like modes only the 8-bit range counts as half-width kana.
					if (isJIS8HalfKana(c1)) {
						flg |= StringCheckUnit.INCLUDED_HALF_KANA;
					}
					break;
				case MODE_KANA:
					if (isJIS7HalfKana(c1) || isJIS8HalfKana(c1)) {
						flg |= StringCheckUnit.INCLUDED_HALF_KANA;
					}
					break;
				case MODE_OLDJIS:
				case MODE_NEWJIS:
				case MODE_AID:
					// Two-byte modes read bytes in pairs. For example, 0x2D then 0x21 gives
					// 0x2D21, which lies inside 0x2921 to 0x2F7E and sets the wrong-char flag.
					if (len <= ++i) continue;
					c1 <<= 8;
					c1 |= 0xFF & bytes[i];
					//NEC機種依存文字 + IBM拡張文字
					if ((0x2921 <= c1 && c1 <= 0x2F7E) || (0x7521 <= c1 && c1 <= 0x7E7E)) {
						flg |= StringCheckUnit.INCLUDED_WRONG_CHAR;
					}
					break;
				}
			}
		}
		return flg;
	}

	private int getMode1byte(byte c1) {

		switch (c1) {
		case 0x42:// B
			return MODE_ASCII;
		case 0x4A:// J
			return MODE_ROMAN;
		case 0x49:// I
			return MODE_KANA;
		default:
			return MODE_MASK_NONE;
		}
	}

	private int getMode2byte(byte c1) {

		switch (c1) {
		case 0x40:// @
			return MODE_OLDJIS;
		case 0x42:// B
			return MODE_NEWJIS;
		case 0x44:// D
			return MODE_AID;
		default:
			return MODE_MASK_NONE;
		}
	}

	private boolean isJIS7HalfKana(int c1) {
		if (0x21 <= c1 && c1 <= 0x5F) {
			return true;
		}else{
			return false;
		}
	}

	private boolean isJIS8HalfKana(int c1) {
		if (0xA1 <= c1 && c1 <= 0xDF) {
			return true;
		}else{
			return false;
		}
	}
}
