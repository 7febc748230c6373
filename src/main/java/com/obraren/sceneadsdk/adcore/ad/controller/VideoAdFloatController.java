/*
 * Singleton front for the video-ad tip bar. showTip and hideTip forward to the shared
 * TipWindowManager instance, and this class keeps no state of its own.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import unnamed.TipWindowManager;

/**
 * 视频广告播放时浮在最上层页面顶部的提示条, 由 {@link TipWindowManager} 画出
 */
public class VideoAdFloatController {

    private static volatile VideoAdFloatController ins;

    /**
     * The context passed to getIns is not stored.
     */
    private VideoAdFloatController(Context context) {
    }

    public static VideoAdFloatController getIns(Context context) {
        if (ins == null) {
            synchronized (VideoAdFloatController.class) {
                if (ins == null) {
                    ins = new VideoAdFloatController(context);
                }
            }
        }
        return ins;
    }

    public void showTip(String tip) {
        TipWindowManager.getInstance().showIconTip(tip, -1);
    }

    public void hideTip() {
        TipWindowManager.getInstance().dismiss();
    }
}
