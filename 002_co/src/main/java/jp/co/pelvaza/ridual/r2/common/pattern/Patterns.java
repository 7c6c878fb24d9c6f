package jp.co.pelvaza.ridual.r2.common.pattern;

import java.util.regex.Pattern;

/**
 * 頻繁に利用する Pattern 定数です。
 * 
 * 	<p><table border>
 * 	<tr><th>pattern</th><th>定数名</th><th>pattern</th><th>定数名</th></tr>
 * 	<tr><td> スペース </td><td>SP_PATTERN</td>               <td>数字の並び     </td><td>REG_NUMERIC            </td></tr>
 * 	<tr><td> カンマ   </td><td>COMMA_PATTERN</td>            <td>イコール       </td><td>EQUAL_PATTERN          </td></tr>
 * 	<tr><td> コロン   </td><td>COLON_PATTERN</td>            <td>セミコロン     </td><td>SEMI_COLON_PATTERN     </td></tr>
 * 	<tr><td> 斜線     </td><td>SLASH_PATTERN</td>            <td>ドット         </td><td>DOT_PATTERN            </td></tr>
 * 	<tr><td> CR + LF  </td><td>CRLF_PATTERN</td>             <td>UNIX改行       </td><td>LF_PATTERN             </td></tr>
 * 	<tr><td> タブ     </td><td>TAB_PATTERN</td>              <td>ダブルクォート </td><td>DOUBLE_QUOTATION_PATTERN</td></tr>
 * 	</table></p>
 * 
 */
public class Patterns {

	/** スペース */
	public static final Pattern SP_PATTERN 	   					= Pattern.compile(" ");
	/** カンマ */
	public static final Pattern COMMA_PATTERN                	= Pattern.compile(",");
	/** コロン */
	public static final Pattern COLON_PATTERN 					= Pattern.compile(":");
	/** セミコロン */
	public static final Pattern SEMI_COLON_PATTERN              = Pattern.compile(";");
	/** 斜線 */
	public static final Pattern SLASH_PATTERN 					= Pattern.compile("/");
	/** ドット */
	public static final Pattern DOT_PATTERN   		            = Pattern.compile("\\.");

	/** イコール */
	public static final Pattern EQUAL_PATTERN   	            = Pattern.compile("=");
	/** タブ */
	public static final Pattern TAB_PATTERN             	    = Pattern.compile("\t");
	/** ダブルクォート */
	public static final Pattern DOUBLE_QUOTATION_PATTERN        = Pattern.compile("\"");
	/** CR + LF */
	public static final Pattern CRLF_PATTERN             	    = Pattern.compile("\r\n");

	/** 数字の並び */
	public static final Pattern REG_NUMERIC 				    = Pattern.compile("[0-9]+");

	/** UNIX改行 */
	public static final Pattern LF_PATTERN             	        = Pattern.compile("\n");

}
