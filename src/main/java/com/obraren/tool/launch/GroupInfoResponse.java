/*
 * Takes the group request's JSON and uses one named field as the group when starting the push and
 * analytics providers with the channel given by AbstractLaunchHelper. A null result or a failure
 * only reports an event carrying SettingsStore.isLazyFlagSet, and starts neither provider.
 */
package com.obraren.tool.launch;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

/**
 * Handles the group request result and reports the returned group
 * to the push and analytics providers.
 */
final class GroupInfoResponse implements IResponse<JSONObject> {

    final AbstractLaunchHelper outer;
    final Application application;
    final String channel;

    GroupInfoResponse(AbstractLaunchHelper outer, Application application, String channel) {
        this.outer = outer;
        this.application = application;
        this.channel = channel;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result != null) {
            String group = result.getString(StringDecoder.decode(""));
            unnamed.AnalyticsReporter.trackElapsed(StringDecoder.decode(""), StringDecoder.decode("") + group);

            String productId = com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getPrdId();
            // The push provider gets the channel, the product id, null, the EnvironmentCheck flag,
            // 1 for a test host or 0 otherwise, and then the group, which fastjson returns as null
            // if the field is absent.
            com.obraren.tool.router.ServiceRouter.getInstance().getPushProvider().initWithConfig(
                    application,
                    channel,
                    productId,
                    null,
                    com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled(),
                    com.obraren.tool.network.NetworkParams.isTestHost() ? 1 : 0,
                    group
            );
            unnamed.AnalyticsReporter.trackElapsed(
                StringDecoder.decode(""), StringDecoder.decode("") + group
            );

            // A null or empty user id is turned into an empty string, so the analytics provider
            // never gets null here.
            String uid = com.obraren.tool.router.ServiceRouter.getInstance().getProductProvider().getUserId();
            if (TextUtils.isEmpty(uid)){
                uid = "";
            }
            com.obraren.tool.router.ServiceRouter.getInstance().getAnalyticsProvider().initWithActive(
                    application,
                    group,
                    productId,
                    uid,
                    com.obraren.tool.utils.EnvironmentCheck.isCheckEnabled(),
                    com.obraren.tool.network.NetworkParams.isTestHost() ? 1 : 0);

            // The intent handler is set after initWithActive, and setReady(true) comes last, so
            // the provider is marked ready only once it has its group and handler.
            com.obraren.tool.router.ServiceRouter.getInstance().getAnalyticsProvider().setIntentHandler(IntentLaunchHandler.INSTANCE);

            com.obraren.tool.router.ServiceRouter.getInstance().getAnalyticsProvider().setReady(true);
        } else {
            unnamed.AnalyticsReporter.trackElapsed(
                StringDecoder.decode(""), StringDecoder.decode("") + unnamed.SettingsStore.isLazyFlagSet()
            );
        }
    }

    @Override
    public void onFailure(String errMsg, String detailedErrMsg) {
        unnamed.AnalyticsReporter.trackElapsed(
            StringDecoder.decode(""), StringDecoder.decode("") + unnamed.SettingsStore.isLazyFlagSet()
        );
    }
}
