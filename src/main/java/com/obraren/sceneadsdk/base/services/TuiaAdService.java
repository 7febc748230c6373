/*
 * Built-in Tuia service. It has no ad source, so generateTuiaFoxAdSource returns null. launchTuia
 * opens the SDK's web view activity with the path and style name as extras, and does not use
 * index.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.step_obraren.StringDecoder;

/**
 * 推啊: 落地页在 SDK 的网页页中打开; 推啊广告源不在本程序中(不登记广告源)
 */
class TuiaAdService implements ITuiaAdService {

    TuiaAdService(Context context) {
    }

    @Override
    public Object generateTuiaFoxAdSource() {
        return null;
    }

    @Override
    public void launchTuia(Context context, String styleName, int index, SceneAdPath path) {
        // A null context or an empty style name opens nothing.
        if (context == null || TextUtils.isEmpty(styleName)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(StringDecoder.decode(""), path);
        intent.putExtra(StringDecoder.decode(""), styleName);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
