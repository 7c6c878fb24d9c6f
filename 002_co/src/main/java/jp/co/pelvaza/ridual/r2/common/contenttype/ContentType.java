/*
 * Splits a content-type header value into its trimmed, lowercased media type and the value of its
 * charset parameter.
 */
package jp.co.pelvaza.ridual.r2.common.contenttype;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

public class ContentType {
	
	private static final String CHARSET = "charset";
	
	public final String contenttype;
	public final String encoding;
	
	public ContentType( String str ){
		String ct;
		String e;
		com: {
			if ( str == null ){
				ct = null;
				e = null;
				break com;
			}

			final String[] sp = Patterns.SEMI_COLON_PATTERN.split(str);
			if ( sp.length > 0 ){
				ct = sp[0].trim().toLowerCase();
				e = findEncoding( sp, 1 );
			}
			else{
				// String.split drops trailing empty pieces, so input made only of separators gives
				// no parts and both fields stay null.
				ct = null; e = null;
				break com;
			}
		}
		this.contenttype = ct;
		this.encoding = e;
	}
	
	private String findEncoding( String[] sp, int i  ){
		final int len = sp.length;
		for( ; i < len; i++  ){
			String text = sp[i];
			if ( text != null && text.length() > 0 ){
				final String[] ee = Patterns.EQUAL_PATTERN.split(text);
				// A parameter counts only if it splits into exactly two parts and the first is
				// "charset" in any case; the value keeps its case.
				if ( 2 == ee.length &&
						ee[0].trim().equalsIgnoreCase(CHARSET)){
					return ee[1].trim();
				}
			}
		}
		return null;
	}

}
