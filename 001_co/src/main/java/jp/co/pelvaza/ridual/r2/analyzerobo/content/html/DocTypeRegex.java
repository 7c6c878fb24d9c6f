package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import java.util.Enumeration;
import java.util.regex.Pattern;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

/**
 * HTMLのDocType宣言を解析するためのPatternを保有して提供する.
 */
class DocTypeRegex {

	static private final DocTypeRegex Instance = new DocTypeRegex();
	static public DocTypeRegex getInstance() {
		return Instance;
	}
	
	private DocTypeRegex() {
		
		Enumeration e = RidualResource.DOCTYPE_PROPERTIES.getKeys();
		int count = 0;
		while ( e.hasMoreElements() ) {
			e.nextElement();
			count++;
		}
		
		// Arrays are sized by a first pass over the keys, so DOCTYPENAME and DOCTYPE have one slot
		// per property key and stay index-aligned.
		DOCTYPENAME = new String[count];
		DOCTYPE     = new Pattern[count];
		
		int i = 0;
		for ( Enumeration el = RidualResource.DOCTYPE_PROPERTIES.getKeys() ; el.hasMoreElements() ; i++ ) {
			String key = (String) el.nextElement();
			// Each value is split on semicolons: element 0 is the doctype name, element 1 the
			// regex; a value without a semicolon fails here.
			String[] vals = Patterns.SEMI_COLON_PATTERN.split(RidualResource.DOCTYPE_PROPERTIES.getString(key));
			DOCTYPENAME[i] = vals[0]; // doctypename
			DOCTYPE[i] = Pattern.compile( vals[1] ); // doctype
		}
	}
	
	public final Pattern[] DOCTYPE;
	public final String[] DOCTYPENAME;
	
}
