// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the ids of the ad unit an event is about.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
