/*
 * Maps attribute names through the lowercasing LowerMap to the unit that handles them. The names
 * come from space-separated property lists that are read when the class initialises. All URI
 * attributes share one UriHtmlAttributeUnit and all event attributes share one
 * EventHtmlAttributeUnit, and custom units are then created by reflection.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content.html;

import jp.co.pelvaza.ridual.r2.common.lowermap.LowerMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class HtmlAttributeUnitMap extends LowerMap {
	
	private static final String[] events = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("HTML.EventAttributes"));
	private static final String[] uris = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("HTML.UriAttributes.Get"));
	private static final String[] custom = Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("HTML.CustomAttributeUnits"));
	
	/**
	 * 属性ユニットのエントリ処理をする
	 */
	public HtmlAttributeUnitMap() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		
		this.entry( uris, new UriHtmlAttributeUnit() );
		this.entry( events, new EventHtmlAttributeUnit() );
		this.entryCustom( custom );
	}

	private void entry(String[] names,  HtmlAttributeUnit unit) {
		
		// The list is walked from its end, and every name in it is registered to the same unit
		// instance.
		for ( int i = names.length - 1 ; i >= 0 ; i-- ) {
			super.putLower(names[i], unit);
		}
	}
	
	// 「クラス名:属性名」形式の設定からユニットを生成して登録する
	private void entryCustom(String[] vals ) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		
		for ( int i = vals.length - 1 ; i >= 0 ; i-- ) {
			// Each entry is split on a colon into a class name and an attribute name, so
			// "a.b.C:onfoo" registers a new C under onfoo. An entry with an empty class name is
			// skipped.
			final String[] val = Patterns.COLON_PATTERN.split(vals[i]);
			final String classname = val[0];
			if ( classname.length() > 0 ) {
				// The class needs an accessible no-argument constructor and must implement
				// HtmlAttributeUnit; otherwise the reflection exceptions or a ClassCastException
				// leave the constructor.
				final HtmlAttributeUnit instance = (HtmlAttributeUnit) Class.forName(classname).newInstance();
				super.putLower(val[1], instance);
			}
		}
	}
	
	public HtmlAttributeUnit getHtmlAttributeUnit(String attr) {
		return (HtmlAttributeUnit) super.getLower(attr);
	}
}
