/*
 * Lists the launch steps a startup flow calls, with the first thirteen implemented by
 * AbstractLaunchHelper, and three hooks that subclasses must supply.
 */
package com.obraren.tool.launch;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.tool.network.response.IResponse;

public interface LaunchService {

    void initWithChannel(Application application, String channelId);
    void initWithDefaultChannel(Application application);
    void initCrashReport(Application application);
    void queryFlag(Context context, IResponse<Boolean> callback);
    void preloadConfig(Context context);
    void loadGroupInfo(Application application);
    void fetchData(Context context, boolean isFirstLaunch, String extraData, boolean encounterAd, IResponse<Object> callback);
    void initUmeng(Application application, boolean isFirstLaunch);
    void fetchConfigJson(IResponse<JSONObject> callback);
    void initSceneAd(Application application, boolean isFirstLaunch);
    void queryStatus(IResponse<Boolean> callback);
    void initJPush(Application application);
    void initIdle(Application application);

    /**
     * Called by initSceneAd before the SDK starts; the returned params get a wrapped privacy
     * listener and go to the SDK.
     */
    SceneAdParams createAdParams(Application application);
    /**
     * Called after the group list request, on success or failure.
     */
    void continueAfterGroupInfo(Application application);
    /**
     * Called once for each group item whose desc matches, with that item as JSON.
     */
    void saveGroupInfo(String groupInfoJson);
}
