/*
 * Drops a repeat click on the same view that comes within one second of the last accepted click,
 * so it never reaches onDelayedClick, while every click, dropped or not, still goes to the
 * analytics click tracker.
 */
package com.quavafen.stepaward.business.view;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * des：延迟点击
 */
public abstract class DelayClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final long CLICK_INTERVAL_MS = 1000;

    private long lastClickTime;
    private View  lastView;

    private boolean isRapidClick(View currentClickView) {
        if (lastView != currentClickView) {
            lastView = currentClickView;
            lastClickTime = System.currentTimeMillis();
            return false;
        }

        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = (currentClickTime - lastClickTime);
        // Only an accepted click moves the window: clicks at 0, 600 and 1700 ms deliver the first
        // and third, because 600 is within 1000 ms of 0 and 1700 is not; a negative gap from a
        // clock change also passes.
        if (elapsedTime >= 0 && elapsedTime <= CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 回调按由子类去实现
        if (!isRapidClick(v)) {
            onDelayedClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onDelayedClick(View v);
}
