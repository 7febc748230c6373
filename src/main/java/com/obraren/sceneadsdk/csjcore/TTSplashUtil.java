/*
 * Two static helpers for the splash view: an API-level check for click-eye mode and a detach of a
 * view from its parent.
 */
package com.obraren.sceneadsdk.csjcore;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 穿山甲开屏工具: 点睛(开屏缩小成小窗)支持判断, 视图移出父容器
 */
public class TTSplashUtil {

    /**
     * 点睛需要 Android 5.0 以上的视图动画
     */
    public static boolean isSupportSplashClickEye() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child. A null view, or a parent of any other kind,
        // leaves things as they are.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
