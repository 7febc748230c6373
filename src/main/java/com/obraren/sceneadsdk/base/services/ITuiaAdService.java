/*
 * Contract for the Tuia ad module: supply its ad source object, and open a Tuia page for a style
 * name.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 推啊广告模块
 */
public interface ITuiaAdService {

    /**
     * 推啊的广告源(AdSource), 模块没有装入时为 null
     */
    Object generateTuiaFoxAdSource();

    void launchTuia(Context context, String styleName, int index, SceneAdPath path);
}
