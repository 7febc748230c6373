/*
 * Shows a non-cancellable reward prompt that offers a rewarded video or a give-up button. Tapping
 * the video button loads an ad through AdWorker. When the ad reports its reward finished, the
 * claim is sent via RewardRequester and the listener's onVideoFinish fires. Closing the ad, a load
 * failure or a show failure dismisses the dialog, and the overridden dismiss passes every
 * dismissal on to the listener's onDismiss. The listener has to be set with setDialogListener
 * before these events happen to receive them.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.step_obraren.StringDecoder;

import unnamed.TrackHelper;

public class StepRewardDialog extends Dialog {

    private Activity activity;
    private int rewardId;
    private int stepCount;
    private String rewardSource;
    private AdWorker adWorker;
    private RewardRequester rewardApi;

    private StepRewardListener dialogListener;

    public StepRewardDialog(Activity context, int rewardId, int stepCount, String rewardSource) {
        super(context, R.style.common_dialog_with_dim);

        // The window feature has to be requested before setContentView below; Android throws if it
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.activity = context;
        this.rewardId = rewardId;
        this.rewardSource = rewardSource;
        this.stepCount = stepCount;

        // The view is inflated with a null parent, so the layout's root parameters are only
        // applied once setContentView attaches it.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.step_reward_dialog_layout, null, false);
        rootView.findViewById(R.id.watch_video_btn).setOnClickListener(v -> {
            onWatchVideoClick(v);
        });
        rootView.findViewById(R.id.give_up_btn).setOnClickListener(v -> {
            onGiveUpClick(v);
        });
        setContentView(rootView);
        rewardApi = new RewardRequester(activity);
    }

    @SensorsDataInstrumented
    private void onGiveUpClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onWatchVideoClick(View v) {
        // Each tap builds a fresh AdWorker that replaces the previous one in adWorker. The
        // analytics event is sent right after the load starts, not after it completes.
        loadAd();
        TrackHelper.trackWithEmptyExtra(StringDecoder.decode(""),
                StringDecoder.decode(""));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The null guard only matters if the constructor did not run to completion. Normally rewardApi
     * is set there, so the claim is sent whenever the reward finishes.
     */
    private void submitReward() {
        if (rewardApi != null) {
            rewardApi.submit(rewardId, stepCount, rewardSource);
        }
    }

    /**
     * The listener reads the adWorker field when onAdLoaded fires. The assignment finishes before
     * load() is called, so the field already holds this worker by then.
     */
    private void loadAd() {
        AdWorkerParams workerParams = new AdWorkerParams();
        adWorker = new AdWorker(activity, new SceneAdRequest(StringDecoder.decode("")), workerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                adWorker.show(activity);
            }

            @Override
            public void onAdClicked() {
                //可不关注此回调方法
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                //广告关闭，关闭弹窗
                StepRewardDialog.this.dismiss();
            }

            @Override
            public void onAdFailed(String reason) {
                StepRewardDialog.this.dismiss();
            }

            @Override
            public void onAdShowFailed() {
                StepRewardDialog.this.dismiss();
            }

            // Reward completion does not close the dialog; that waits for onAdClosed. So if the ad
            // is closed afterwards, the listener sees onVideoFinish before onDismiss.
            @Override
            public void onRewardFinish() {
                super.onRewardFinish();
                submitReward();
                if (dialogListener != null) {
                    dialogListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        adWorker.load();
    }

    /**
     * Overridden so that every dismissal, whether from give-up or any ad callback, also notifies
     * the listener after the window is removed.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    public void setDialogListener(StepRewardListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Callbacks for the dialog's owner: onDismiss on any dismissal, and onVideoFinish once the
     * rewarded ad reports completion.
     */
    public interface StepRewardListener {

        void onDismiss();

        void onVideoFinish();
    }
}
