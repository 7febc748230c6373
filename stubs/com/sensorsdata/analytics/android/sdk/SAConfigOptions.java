// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): the SDK's start options.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean heatMapEnabled;
    boolean logEnabled;
    boolean dataCollectDisabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        this.heatMapEnabled = enable;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    /** Nothing is collected until SensorsDataAPI.enableDataCollect(). */
    public SAConfigOptions disableDataCollect() {
        this.dataCollectDisabled = true;
        return this;
    }
}
