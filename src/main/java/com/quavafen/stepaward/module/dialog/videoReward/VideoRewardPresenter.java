/*
 * Asks CoinApi to credit coins for a reward and tells its VideoRewardView when the request ends,
 * whether it succeeded or failed. The detach check runs before sending and again inside each
 * callback, because the reply can arrive after the context or view is gone.
 */
package com.quavafen.stepaward.module.dialog.videoReward;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

import org.json.JSONObject;

import unnamed.BaseSceneHandler;
import unnamed.CoinApi;

public class VideoRewardPresenter extends BaseSceneHandler<VideoRewardView> {

    public VideoRewardPresenter(Context context, VideoRewardView view) {
        super(context, view);
    }

    private boolean isViewDetached() {
        return mContext == null || mView == null;
    }

    /**
     * No request is sent when the presenter is already detached, and in that case finishAddCoin is
     * never called.
     */
    public void addCoin(int rewardId, int stepNum, int rewardCoin) {
        if (isViewDetached()) {
            return;
        }

        CoinApi.addCoin(rewardId, stepNum, rewardCoin, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.loge(StringDecoder.decode(""), result.toString());

                if (isViewDetached()) {
                    return;
                }
                mView.finishAddCoin();
            }

            // Failure still calls finishAddCoin after logging the error, so the view reacts the
            // same way as on success.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LogUtils.loge(StringDecoder.decode(""), errorMessage);

                if (isViewDetached()) {
                    return;
                }
                mView.finishAddCoin();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
