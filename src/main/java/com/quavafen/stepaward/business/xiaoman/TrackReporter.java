/*
 * Forwards tracking calls to AnalyticsTracker. trackEvent sends the event id alone, and trackClick
 * sends the id together with a type and a label.
 */
package com.quavafen.stepaward.business.xiaoman;

import android.content.Context;

import com.quavafen.stepaward.base.utils.AnalyticsTracker;

/**
 * 网页发来的埋点: 事件与点击经神策上报
 */
public class TrackReporter {

    public static void trackEvent(Context context, String eventId) {
        AnalyticsTracker.trackEvent(eventId);
    }

    public static void trackClick(Context context, String eventId, String type, String label) {
        AnalyticsTracker.trackEvent(eventId, type, label);
    }
}
