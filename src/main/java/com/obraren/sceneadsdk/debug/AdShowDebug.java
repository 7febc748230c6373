/*
 * Registers one new DebugModel, built for the held activity with a decoded string, with the
 * debug-tool manager of the SDK's application. It then opens the debug page, after the model has
 * been added so the page includes it.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.obraren.debugtools.DebugToolFacade;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

/**
 * 调试页: 广告展示调试
 */
class AdShowDebug {

    private final Activity activity;

    AdShowDebug(Activity activity) {
        this.activity = activity;
    }

    void show() {
        DebugToolFacade.getManager(SceneAdSdk.getApplication())
                .addModel(DebugModel.newDebugModel(activity, StringDecoder.decode("")))
                .openDebugPage();
    }
}
