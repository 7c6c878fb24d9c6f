/*
 * Builds a registry of recheck unit instances from the class names in the RecheckUnit property,
 * split by Patterns.SP_PATTERN. It looks units up by protocol name, as ProtocolProcessingUnitMap
 * does.
 */
package jp.co.pelvaza.ridual.r2.analyzerobo.protocol;

import jp.co.pelvaza.ridual.r2.common.instancemap.InstanceMap;
import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;
import jp.co.pelvaza.ridual.r2.resource.RidualResource;

public class RecheckUnitMap extends
        InstanceMap {
    private static final String[] RECHECK_UNITS = Patterns.SP_PATTERN
            .split(RidualResource.ANALYZEROBO_PROPERTIES
                    .getString("RecheckUnit"));

    public RecheckUnitMap() throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        super(RECHECK_UNITS);
    }

    /**
     * The cast fails at run time if the configured class is not a RecheckUnit.
     */
    public RecheckUnit getRecheckUnit(String protocol) {
        return (RecheckUnit) super.getLower(protocol);
    }
}
