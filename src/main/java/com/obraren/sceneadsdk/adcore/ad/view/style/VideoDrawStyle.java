/*
 * Base style whose button colors the host can set.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

/**
 * 竖版视频(draw)信息流样式: 按钮颜色可由接入方设定
 */
public class VideoDrawStyle extends BaseNativeAdRender {

    public VideoDrawStyle(Context context, ViewGroup container) {
        super(context, container);
    }

    public void setBtnBackgroundColors(int[] colors) {
        // Null or empty keeps the current background.
        if (colors == null || colors.length == 0) {
            return;
        }
        // One color paints a solid fill; more form a left-to-right gradient, so red then blue
        // fades from red at the left to blue at the right.
        if (colors.length == 1) {
            btnTV.setBackgroundColor(colors[0]);
        } else {
            btnTV.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        }
    }

    public void setBtnTextColor(int color) {
        btnTV.setTextColor(color);
    }
}
