package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * 视频广告播放时浮在最上层页面顶部的提示条
 */
public class VideoAdFloatController {

    private static volatile VideoAdFloatController ins;

    private final Context context;
    private TextView tipView;

    private VideoAdFloatController(Context context) {
        this.context = context.getApplicationContext();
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
        hideTip();
        Activity activity = ActivityUtils.getTopActivity();
        if (TextUtils.isEmpty(tip) || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setBackgroundColor(0x99000000);
        tipView.setTextColor(0xFFFFFFFF);
        content.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void hideTip() {
        if (tipView != null) {
            ViewUtils.removeParent(tipView);
            tipView = null;
        }
    }
}
