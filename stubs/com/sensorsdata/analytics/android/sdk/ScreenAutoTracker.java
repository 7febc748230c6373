// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): a page that names its screen url.
package com.sensorsdata.analytics.android.sdk;

public interface ScreenAutoTracker {
    String getScreenUrl();
}
