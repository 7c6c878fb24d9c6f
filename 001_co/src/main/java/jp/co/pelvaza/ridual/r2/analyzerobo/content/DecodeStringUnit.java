/*
 * Re-decodes a string whose chars each carry one raw byte into the given charset. It also records
 * whether those bytes contain half-width kana or characters that the StringCheckUnit flags as
 * wrong.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

import java.io.UnsupportedEncodingException;

public class DecodeStringUnit {

	public final String str;
	/**
	 * checkerが対応していない場合はUnicodeで判定
	 */
	public final Boolean includedHalfKana;
	/**
	 * checkerが対応していない場合はnull
	 */
	public final Boolean includedWrongChar;

	public DecodeStringUnit() {
		this.str = null;
		this.includedHalfKana = null;
		this.includedWrongChar = null;
	}

	public DecodeStringUnit(String str, String charset, StringCheckUnit checker) throws UnsupportedEncodingException {
		if (str == null) {
			this.str = null;
			this.includedHalfKana = null;
			this.includedWrongChar = null;
		} else {
			// Encoding with 8859_1 turns each char below 256 back into a single byte, which
			// recovers the raw bytes so they can be checked and then decoded again.
			byte[] bytes = str.getBytes("8859_1");
			Boolean wIncludedHalfKana;
			Boolean wIncludedWrongChar;
			if(checker == null){
				wIncludedHalfKana = null;
				wIncludedWrongChar = null;
			}else{
				int flg = checker.check(bytes);
				wIncludedHalfKana = ((flg & StringCheckUnit.INCLUDED_HALF_KANA) != 0);
				wIncludedWrongChar = ((flg & StringCheckUnit.INCLUDED_WRONG_CHAR) != 0);
			}
			this.str = decodeSimple(charset, bytes);
			// Without a checker, half-width kana is detected by scanning the decoded text instead,
			// and includedWrongChar stays null.
			this.includedHalfKana = (
					checker == null ?
							checkHalfKanaByUnicode(this.str.toCharArray()) :
								wIncludedHalfKana);
			this.includedWrongChar = wIncludedWrongChar;
		}
	}

	public static String decodeSimple(String charset, String str) throws UnsupportedEncodingException {
		byte[] bytes = str.getBytes("8859_1");
		return decodeSimple(charset, bytes);
	}

	private static String decodeSimple(String charset, byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, charset);
	}

	private Boolean checkHalfKanaByUnicode(char[] chars){
		int charlen = chars.length;

		for(int i = 0; i < charlen; i++){
			char target = chars[i];
			// 0xFF61 to 0xFF9F is the Unicode halfwidth katakana range; the first match ends the
			// scan.
			if(0xFF61 <= target && target <= 0xFF9F){
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
}
