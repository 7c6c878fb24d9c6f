/*
 * Chooses the processing unit for a content. It looks first at the content type through getLower.
 * If that finds nothing, it tries the content type that the file extension maps to. The unit
 * classes come from the space-separated ContentProcessingUnit property.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

import jp.co.pelvaza.ridual.r2.common.instancemap.InstanceMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public class ContentProcessingUnitMap extends InstanceMap {

	private static final String[] CONTENT_PROCESSING_UNITS =
		Patterns.SP_PATTERN.split(RidualResource.ANALYZEROBO_PROPERTIES.getString("ContentProcessingUnit"));

	public ContentProcessingUnitMap() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		super(CONTENT_PROCESSING_UNITS);
	}

	public ContentProcessingUnit getContentProcessingUnit(String contentType, String ext) {

		Object unit = super.getLower(contentType);
		if (unit != null) {
			return (ContentProcessingUnit)unit;
		}else{
			String extContentType = RidualResource.EXTENSION_CONTENT_TYPE_MAP.get(ext);
			// Returns null when neither the content type nor the extension leads to a registered
			// unit.
			return (extContentType == null ? null : (ContentProcessingUnit)super.getLower(extContentType));
		}
	}
}
