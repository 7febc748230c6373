/*
 * Sets a static flag, cancels the step notification through StepNotificationHelper and calls
 * finish() within onCreate; isActive reports true from then until onDestroy clears the flag.
 */
package com.quavafen.stepaward.module.notify;

import android.app.Activity;
import android.os.Bundle;

/**
 * 常驻通知栏关闭按钮打开的透明页：收起步数通知后关闭；显示期间不再弹出步数通知
 */
public class NotifyTransplantActivity extends Activity {
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        StepNotificationHelper.INSTANCE.cancelNotification(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }
}
