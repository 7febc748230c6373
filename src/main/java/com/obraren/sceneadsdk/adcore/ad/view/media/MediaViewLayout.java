/*
 * A FrameLayout holding one inner FrameLayout, full width and content height, created once in the
 * constructor; callers put the media view into that inner layout, which the getter returns.
 */
package com.obraren.sceneadsdk.adcore.ad.view.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 自渲染广告的媒体区域: 视频或大图放进 {@link #getMediaViewLayout()}
 */
public class MediaViewLayout extends FrameLayout {

    private final FrameLayout mediaViewLayout;

    public MediaViewLayout(Context context) {
        super(context);
        mediaViewLayout = new FrameLayout(context);
        addView(mediaViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getMediaViewLayout() {
        return mediaViewLayout;
    }
}
