/*
 * Resolves encoding names to Charset objects, falling back to a replacement table when a name is
 * not supported as given. The table is read once from the "robo.encoding.replace" property into
 * the inherited LowerMap.
 */
package jp.co.pelvaza.ridual.r2.common.encodingmap;

import java.nio.charset.Charset;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public class EncodingMap extends LowerMap {
	public static final EncodingMap instance;
	
	static {
		instance = new EncodingMap();
	}
	
	private EncodingMap(){
		super();
		final String encmap = RidualResource.ANALYZEROBO_PROPERTIES.getString(
				"robo.encoding.replace");
		
		if ( encmap != null && encmap.length() > 0 ){
			// Each entry must split by COLON_PATTERN into at least two parts, the name to replace
			// and then its replacement; any further parts are ignored.
			final String[] texts = Patterns.SP_PATTERN.split(encmap);
			for ( int i = texts.length -1 ; i >= 0; i-- ){
				final String[] strs = Patterns.COLON_PATTERN.split(texts[i]);
				super.putLower(strs[0],strs[1]);
			}
		}
	}
	
	public Charset buildCharset( final String encoding ){
		Charset charset = charsetForName(encoding);
		if ( charset != null ){
			return charset;
		}
		
		String enc = (String)super.getLower(encoding);
		return (enc == null)? null : charsetForName(enc);
	}
	
	public boolean isSupported( final String encoding ){
		// Charset.isSupported throws for a null or illegally formed name instead of returning
		// false, so such names never reach the table.
		if ( Charset.isSupported( encoding )){
			return true;
		}
		
		String enc = (String)super.getLower(encoding);
		return (enc != null && Charset.isSupported( enc ))?true:false;
	}
	
	private Charset charsetForName( final String encoding ){
		return (Charset.isSupported(encoding))? Charset.forName(encoding): null;
	}
}
