/*
 * Turns a sign-in reward response into a JSON string that describes the reward dialog. The reward
 * fields are copied into a SignInDialogBean and serialized with fastjson. That result is placed as
 * a string inside an org.json wrapper, which also carries the number 2 and a decoded value.
 */
package com.quavafen.stepaward.module.sign;

import com.alibaba.fastjson.JSON;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.StepSignInResData;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到dialog展示数据构建组装数据
 */

class SignDialogHelper {

    /**
     * Returns null when building the JSON throws JSONException. A null dialogRewardResData is not
     * caught, and the first getter throws NullPointerException.
     */
    protected static String buildRewardDialogJson(SignDialogRewardResData dialogRewardResData, String fromTitle) {
        try {
            int signCount = dialogRewardResData.getSignCount();
            SignInDialogBean dialogBean = new SignInDialogBean();
            dialogBean.setShowDouble(dialogRewardResData.isDoubleQualification());
            dialogBean.setSignDay(signCount);
            // The given title gets a decoded suffix. The unit and window name are decoded
            // constants. The coin source is one of two decoded literals, picked by
            // isDoubleQualification().
            dialogBean.setFromTitle(fromTitle + StringDecoder.decode(""));
            dialogBean.setRewardUnit(StringDecoder.decode(""));
            dialogBean.setWindowName(StringDecoder.decode(""));
            dialogBean.setReward(dialogRewardResData.getSignInAwardCoin());
            dialogBean.setCoinFrom(StringDecoder.decode(
                    dialogRewardResData.isDoubleQualification() ? "" : ""));
            StepSignInResData stepSignInInfo = dialogRewardResData.getStepSignInInfo();

            // Only new-version step sign-in info adds the RMB amount and a red-pack image;
            // otherwise the coin reward set above stands.
            if (stepSignInInfo != null && stepSignInInfo.isNewVer()) {
                dialogBean.setRmb(String.valueOf(stepSignInInfo.getAwardAmount()));
                // On day 7 the open red pack is used: the award amount replaces the coin reward
                // and the unit changes. Any other day, such as 6, keeps the coins and uses the
                // closed red-pack URL.
                if (signCount == 7) {
                    // 拆开红包
                    dialogBean.setReward(stepSignInInfo.getAwardAmount());
                    dialogBean.setRedPackUrl(stepSignInInfo.getOpenRedPackUrl());
                    dialogBean.setRewardUnit(StringDecoder.decode(""));
                } else {
                    dialogBean.setRedPackUrl(stepSignInInfo.getCloseRedPackUrl());
                }
            }

            // The bean is stored as a serialized string rather than a nested object, so it appears
            // escaped inside the outer JSON.
            JSONObject dataJsonObj = new JSONObject();
            dataJsonObj.put(StringDecoder.decode(""),
                    JSON.toJSON(dialogBean).toString());
            JSONObject dialogJsonObj = new JSONObject();
            dialogJsonObj.put(
                    StringDecoder.decode(""), dataJsonObj);
            // The outer object holds the data wrapper, the number 2 and one more decoded value,
            // each under a decoded key.
            dialogJsonObj.put(StringDecoder.decode(""), 2);
            dialogJsonObj.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            return dialogJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
