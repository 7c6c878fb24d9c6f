/*
 * A lazily created shared map from charset name to StringCheckUnit instance. It is filled from the
 * robo.encoding.checker property, and ContentProcessingUnitCommon uses it whenever an encoding is
 * set.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.content;

import jp.co.pelvaza.ridual.r2.common.instancemap.InstanceMap;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

class StringCheckUnitMap extends InstanceMap {

	private static StringCheckUnitMap instance = null;

	public static StringCheckUnitMap getInstance()
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {

		if (instance == null) {
			instance = new StringCheckUnitMap();
		}
		return instance;
	}

	private StringCheckUnitMap()
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		super(RidualResource.ANALYZEROBO_PROPERTIES.getString("robo.encoding.checker"));
	}

	public StringCheckUnit getStringCheckUnit(String key) {
		// Keys are the names that Charset.name() returns.
		return (StringCheckUnit)super.getInstance(key);
	}
}
