/*
 * Plays the video ad of a given ad slot, first toasting the coin amount when it is above zero. The
 * lazily created singleton holds no state. Each call builds its own AdWorker, shows it as soon as
 * it loads, destroys it on failure or close, and forwards reward-finish and close to the caller's
 * optional listener. The host activity is the passed context when that is an Activity, otherwise
 * the SDK's top activity.
 */
package com.obraren.sceneadsdk.support.functions.video_ad_transition;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.support.functions.video_ad_transition.data.VideoAdTransitionBean;
import com.obraren.step_obraren.StringDecoder;

/**
 * 视频广告过渡: 有广告位时先提示本次可得的金豆, 再加载并播放该广告位的视频
 */
public class VideoAdTransitionController {

    /**
     * Volatile, so the double-checked lock in getIns publishes a fully built instance to other
     * threads.
     */
    private static volatile VideoAdTransitionController sIns;

    private VideoAdTransitionController() {
    }

    public static VideoAdTransitionController getIns() {
        if (sIns == null) {
            synchronized (VideoAdTransitionController.class) {
                if (sIns == null) {
                    sIns = new VideoAdTransitionController();
                }
            }
        }
        return sIns;
    }

    /**
     * @param listener 广告关闭和奖励的回调, 可为空
     */
    public void showTransitionIfNeed(Context context, VideoAdTransitionBean data, IAdListener listener) {
        // With no data or no ad slot there is nothing to play, so the call returns before any
        // toast or load.
        if (data == null || data.getAdRequest() == null) {
            return;
        }
        final Activity activity = context instanceof Activity ? (Activity) context : SceneAdSdk.getTopActivity();
        // With neither an Activity context nor a top activity there is nowhere to show the toast
        // or the ad.
        if (activity == null) {
            return;
        }
        if (data.getCoin() > 0) {
            Toast.makeText(activity, StringDecoder.decode("") + data.getCoin(), Toast.LENGTH_SHORT).show();
        }
        // A one-element array lets the anonymous listener reach the worker built in this same
        // statement; it is filled before load() is called.
        final AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(activity, data.getAdRequest(), null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                worker[0].show(activity);
            }

            @Override
            public void onAdFailed(String msg) {
                // A failed load is destroyed and is not passed on to the caller's listener.
                worker[0].destroy();
            }

            @Override
            public void onRewardFinish() {
                if (listener != null) {
                    listener.onRewardFinish();
                }
            }

            @Override
            public void onAdClosed() {
                worker[0].destroy();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        worker[0].load();
    }
}
