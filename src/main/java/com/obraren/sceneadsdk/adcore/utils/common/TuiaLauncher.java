/*
 * Launches a Tuia ad screen by forwarding all arguments to the ITuiaAdService implementation
 * returned by ModuleService.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

public class TuiaLauncher {

    public static void launch(Context context, String styleName, int index, SceneAdPath path) {
        ModuleService.getService(ITuiaAdService.class).launchTuia(context, styleName, index, path);
    }

}
