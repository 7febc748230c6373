/*
 * Builds the debug-page model that shows SDK information; the class has no instances and offers
 * only a static factory.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.step_obraren.StringDecoder;

/**
 * 调试页: SDK 信息展示
 */
final class InformationDisplay {

    private InformationDisplay() {
    }

    static DebugModel createModel(Activity activity) {
        return DebugModel.newDebugModel(activity, StringDecoder.decode(""));
    }
}
