package jp.co.pelvaza.ridual.r2.common.everydaywords;

/**
 * よく使われる文字列の集まりです。定数フィールドのみ存在します。
 **/
public interface EverydayWords{
	/**
	 * SP is written as an escape so the single space stays visible.
	 */
	public static final String SP="\u0020";
	public static final String COMMA=",";
	public static final String COLON=":";
	public static final String SEMI_COLON=";";
	public static final String SLASH="/";
	public static final String DOT=".";
	public static final String EQUAL="=";
	public static final String CRLF="\r\n";
	public static final String LF="\n";
	public static final String EMPTY="";
}
