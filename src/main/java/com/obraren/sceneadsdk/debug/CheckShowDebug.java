package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.obraren.debugtools.DebugToolFacade;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.debug.check.DebugChecker;
import com.obraren.step_obraren.StringDecoder;

/**
 * 调试页: 运行调试检查(类与方法、支持模块、广告 SDK 版本)
 */
class CheckShowDebug {

    private final Activity activity;

    CheckShowDebug(Activity activity) {
        this.activity = activity;
    }

    void show() {
        DebugChecker.create().check(activity);
        DebugToolFacade.getManager(SceneAdSdk.getApplication())
                .addModel(DebugModel.newDebugModel(activity, StringDecoder.decode("")))
                .openDebugPage();
    }
}
