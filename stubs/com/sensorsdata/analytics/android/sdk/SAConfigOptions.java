// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the SDK's start options.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    boolean dataCollectDisabled;

    public SAConfigOptions(String serverUrl) {
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        return this;
    }

    /** Nothing is collected until SensorsDataAPI.enableDataCollect(). */
    public SAConfigOptions disableDataCollect() {
        this.dataCollectDisabled = true;
        return this;
    }
}
