// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk): the click hook its build plugin inserts.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

/** The view-click hook that the analytics build plugin puts into click listeners; it records nothing. */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }
}
