/*
 * A thin wrapper that the reward dialog uses to send a claim through RewardApi. Both reply
 * callbacks are empty, so success and failure have no effect here.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.content.Context;

import com.obraren.tool.network.response.IResponse;

import org.json.JSONObject;

public class RewardRequester {

    /**
     * The context is not stored, and construction has no side effects.
     */
    public RewardRequester(Context context) {

    }

    public void submit(int coinCount, int stepCount, String rewardSource) {
        RewardApi.postReward(coinCount, stepCount, rewardSource, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }
}
