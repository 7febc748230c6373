/*
 * Loads the sign-in screen data and, when a reward is due, fetches the reward dialog, reports the
 * sign-in and tracks it with Sensors Data. Control runs from loadSignData to loadRewardData when
 * coinState is 1, then to requestSignReport. Every view callback first checks isViewNull(), since
 * destroy() clears both the context and the view. It also flips the sign-in reminder setting on
 * the server.
 */
package com.quavafen.stepaward.module.sign;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.EnvironmentCheck;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseSceneHandler;
import unnamed.SignApi;

public class SignPresenter extends BaseSceneHandler<SignView> {

    public SignPresenter(Context context, SignView view) {
        super(context, view);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Clearing both references makes isViewNull() true, so callbacks that arrive later return
        // without touching the view.
        mContext = null;
        mView = null;
    }

    private boolean isViewNull() {
        return mContext == null || mView == null;
    }

    /**
     * The title is passed on as the from argument of loadRewardData and becomes the resource
     * property of the tracking event.
     */
    public void loadSignData(final String title) {
        SignApi.getSignData(new IResponse<SignResponseData>() {
            @Override
            public void onSuccess(SignResponseData data) {
                if (isViewNull()) {
                    return;
                }

                // The view receives the sign data, which may be null, before the reward decision
                // is made.
                mView.showSignData(data);

                // A coinState of 1 starts the reward request. A null response or any other state
                // reports a reward dialog failure instead.
                if (data != null && data.getCoinState() == 1) {
                    loadRewardData(data, title);
                } else {
                    mView.loadRewardDialogFail();
                }

            }

            @Override
            public void onFailure(String code, String message) {
                if (isViewNull()) {
                    return;
                }
                // On failure the view hears of the missing dialog and is also given null sign data
                // to show.
                mView.loadRewardDialogFail();
                mView.showSignData(null);
            }
        });
    }

    /**
     * responseData supplies the counts for tracking and is dereferenced only after non-null reward
     * data arrives. loadSignData passes it only when it is non-null.
     */
    public void loadRewardData(final SignResponseData responseData, final String from) {
        SignApi.getSignReward(new IResponse<SignDialogRewardResData>() {
            @Override
            public void onSuccess(SignDialogRewardResData data) {
                if (isViewNull()) {
                    return;
                }
                if (data == null) {
                    mView.loadRewardDialogFail();
                    return;
                }
                mView.loadRewardDialog(data);

                // The red packet counts as opened only on day 7 with new-version step info.
                // SignDialogHelper uses the same rule to pick the open red pack.
                boolean isOpenRedPacket = data.getSignCount() == 7 && data.getStepSignInInfo() != null && data.getStepSignInInfo().isNewVer();
                // 埋点
                trackSignEvent(responseData.getSignCountToday(), from, responseData.getSignCount(), data.getSignInAwardCoin(), isOpenRedPacket);

                // The report is sent only after the dialog is shown and the event is tracked.
                requestSignReport();
            }

            @Override
            public void onFailure(String code, String message) {
                if (isViewNull()) {
                    return;
                }
                // 签到失败
                mView.loadRewardDialogFail();
                mView.showSignData(null);
            }
        });
    }

    private void requestSignReport() {
        // Both callbacks are empty, so the report's result is ignored and a failure is silent.
        SignApi.reportSign(new IResponse() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    public void setSignRemind(final boolean remind) {
        // The server is sent the opposite of remind, and on success the view gets that same
        // flipped value; for example, true stores and shows false. On failure the view is left
        // unchanged.
        SignApi.updateSignRemind(!remind, new IResponse<String>() {
            @Override
            public void onSuccess(String data) {
                if (isViewNull()) {
                    return;
                }

                mView.updateSignRemindStatus(!remind);
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * Puts the five arguments under decoded keys and sends them as one Sensors Data event. A
     * JSONException is printed rather than thrown to the caller.
     */
    private void trackSignEvent(int signNum, String resource, int signCount, int awardCoin, boolean isOpenEnvelope) {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), signNum);
            object.put(StringDecoder.decode(""), resource);
            object.put(StringDecoder.decode(""), signCount);
            object.put(StringDecoder.decode(""), awardCoin);
            object.put(StringDecoder.decode(""), isOpenEnvelope);
            // The payload is also logged at error level, but only when
            // EnvironmentCheck.isCheckEnabled() returns true.
            if (EnvironmentCheck.isCheckEnabled()) {
                Log.e(StringDecoder.decode(""), object.toString());
            }
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
