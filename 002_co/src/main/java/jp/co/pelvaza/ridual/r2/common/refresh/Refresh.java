/*
 * Parses an HTTP Refresh header value into a seconds string and a URL string, either null when
 * absent. The constructor splits once on the first ';' with splitAndTrim, and getURL splits the
 * rest once on '=' to drop a leading 'url' label; blank pieces become null throughout.
 */
package jp.co.pelvaza.ridual.r2.common.refresh;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * HTTP Refresh Header のバリューを解読します。
 * 
 *
 */
public class Refresh {
	
	private static final String URL = "url";
	
	/** 秒 */
	public final String second;
	/** URL */
	public final String url;
	
	/**
	 * HTTP Refresh のバリューから、秒数及び URL を抽出して保持します。
	 * 
	 * バリューは以下のような形になっています。
	 * <code>　例：　Refresh: 1; URL=http://www.example.com/newpage.html</code>
	 * 
	 * @param value HTTP Refresh のバリュー
	 */
	public Refresh(String value) {
		final String[] sp = splitAndTrim(value, ';');
		if (sp == null) {
			second = null;
			url = null;
			
		} else if ( 1 < sp.length ) {
			second = sp[0];
			url    = getURL(sp[1]); 
			
		} else {
			// sp.length == 1 の場合、数値のみの時は秒数、
			// それ以外は URLとみなす
			final String sp0 = sp[0];
			// Without a ';', an all-digit value such as "5" is the delay, and anything else, such
			// as "url=/next", is the URL.
			if (Patterns.REG_NUMERIC.matcher(sp0).matches()) {
				second = sp0;
				url    = null; 
			} else {
				second = null;
				url    = getURL(sp0);
			}
		}
	}
	

	private String getURL( String str ) {
		String[] sp = splitAndTrim(str, '=');
		if (sp == null) {
			return null;
		}
		
		String s1 = sp[0];
		if (sp.length < 2) {
			return s1;
			
		} else if ((s1 != null) && s1.equalsIgnoreCase(URL)) {
			return sp[1];
			
		} else {
			// If the text before '=' is not 'url', the '=' is part of the URL, so "/a?b=c" is
			// returned whole.
			return str.trim();
		}
		
	}
	
	
	private String[] splitAndTrim(String str, char spliter) {
		if (str == null) {
			return null;
		}
		str = str.trim();
		if (str.length() <= 0) {
			return null;
		}

		int cpos = str.indexOf(spliter);
		if (cpos < 0) {
			return new String[] { trimAndEmpty2Null(str) };
		}

		// Only the first separator splits, so "url=a=b" gives "url" and "a=b".
		String[] val = new String[2]; 
		
		val[0] = trimAndEmpty2Null(str.substring(0, cpos));

		int cnext = (cpos + 1);
		val[1] = ((cnext < str.length()) 
							? trimAndEmpty2Null(str.substring(cnext)) : null);
		
		return val;
	}
	
	
	private String trimAndEmpty2Null( String val ) {
		if (val == null) {
			return null;
		}
		val = val.trim();
		return (( 0 < val.length()) ? val : null);
	}
	
}
