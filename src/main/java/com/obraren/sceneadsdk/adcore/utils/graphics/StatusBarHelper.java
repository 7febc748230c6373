/*
 * Static pass-throughs to StatusBarUtil for status bar height, the fade status bar spacing on a
 * view, light status bar mode and dialog window styling, so callers in this package depend only on
 * this class.
 */
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import com.obraren.sceneadsdk.utils.StatusBarUtil;

public class StatusBarHelper {

    /**
     *
     * 设置渐变状态栏高度
     *
     * @param view 当前view布局的父布局
     */
    public static void applyFadeStatusBar(Context context , View view) {
        StatusBarUtil.setFadeStatusBarHeight(context, view);
    }

    /**
     * Returns whatever StatusBarUtil reports for these resources; LayoutAdjuster uses the same
     * call to add the status bar height back.
     */
    public static int getStatusBarHeight(Resources res) {
        return StatusBarUtil.getStatusBarHeight(res);
    }

    /**
     * 设置黑色状态栏
     */
    public static void enableLightStatusBar(Activity activity) {
        StatusBarUtil.enableLightStatusBar(activity);
    }

    /**
     * The dialog Window is handed unchanged to StatusBarUtil.translateDialog.
     */
    public static void translateDialog(Window mWindow) {
        StatusBarUtil.translateDialog(mWindow);
    }

}
