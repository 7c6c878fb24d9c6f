/*
 * Builds a registry of protocol unit instances from the class names in the ProtocolProcessingUnit
 * property, split by Patterns.SP_PATTERN. Callers look up a unit by protocol name.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol;

import jp.co.pelvaza.ridual.r2.common.instancemap.InstanceMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public class ProtocolProcessingUnitMap extends
        InstanceMap {
    /**
     * Read once at class load, so a changed property takes effect only on the next class load.
     */
    private static final String[] PROTOCOL_PROCESSING_UNITS = Patterns.SP_PATTERN
            .split(RidualResource.ANALYZEROBO_PROPERTIES
                    .getString("ProtocolProcessingUnit"));

    public ProtocolProcessingUnitMap() throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        super(PROTOCOL_PROCESSING_UNITS);
    }

    /**
     * The cast throws ClassCastException if a configured class does not implement
     * ProtocolProcessingUnit.
     */
    public ProtocolProcessingUnit getProtocolProcessingUnit(String protocol) {
        return (ProtocolProcessingUnit) super.getLower(protocol);
    }
}
