/*
 * Single entry point for the SDK's statistics. It builds small JSON payloads for key, timed,
 * activity, event-name and optional-field events, and passes ad request, event, status and failure
 * reports on to AdStatisticsDispatcher. Every event built here as JSON goes through trackJson.
 * While the ad service reports AndroidId as disabled, trackJson queues the event in memory;
 * otherwise it hands the event to StatisticsController, which sends it on a background thread.
 * flushPendingEvents later replays the queue. UROI ad reports are built separately and uploaded
 * through UroiUploader only after that SDK has been initialised.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.Md5Utils;
import com.obraren.sceneadsdk.statistics.statpackage.StatPackageManager;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyUploader;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdStatisticsDispatcher;
import unnamed.FlushManager;
import unnamed.UroiAdInfo;
import unnamed.UroiUploader;

public class StatisticsManager {

    /**
     * Application context, so the long-lived singleton does not keep an Activity alive.
     */
    private Context appContext;
    /**
     * Sends each event that trackJson decides not to queue.
     */
    private StatisticsController controller;

    private static StatisticsManager instance;

    /**
     * 禁用 AndroidId 时暂存的事件
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Channel attached to the next trackAndUpload call only, then cleared. It is volatile so that
     * a value set from another thread is seen.
     */
    private static volatile String pendingChannel;

    private StatisticsManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.controller = new StatisticsController(appContext);
    }

    /**
     * The list is created on first use. Events keep their arrival order, so flushPendingEvents
     * replays them in that order.
     */
    private void cacheEvent(String event, JSONObject json) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }

        pendingEvents.add(new PendingEvent(event, json));
    }

    /**
     * Stored statically so it can be set before the manager exists. The next trackAndUpload uses
     * it.
     */
    public static void setPendingChannel(String appChannel) {
        pendingChannel = appChannel;
    }

    /**
     * 添加可选的第二级参数
     *
     * @param params
     * @param param2key
     * @param param2value
     */
    public static String putNestedParams(String params, String param2key, String param2value) {
        // Parses params as JSON, takes or creates a nested object under a fixed key, and writes
        // the two values into it under two more fixed keys. If params is not valid JSON, the
        // exception is caught and the original string is returned unchanged.
        try {
            JSONObject jsonParams = new JSONObject(params);
            JSONObject firstLevel = jsonParams.optJSONObject(StringDecoder.decode(""));
            // optJSONObject returns null when the key is missing or holds something other than an
            // object. In that case a new object is attached in its place.
            if (firstLevel == null) {
                firstLevel = new JSONObject();
                jsonParams.put(StringDecoder.decode(""), firstLevel);
            }
            firstLevel.put(StringDecoder.decode(""), param2key);
            firstLevel.put(StringDecoder.decode(""), param2value);
            return jsonParams.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Double-checked creation. Only the first caller's context is used, and contexts passed by
     * later callers are ignored.
     */
    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * With isTemperMode true, nothing is sent and the queue is kept for a later call. Otherwise
     * each queued event is passed back through trackJson in order, and the list is then cleared.
     */
    public void flushPendingEvents(boolean isTemperMode) {
        if (isTemperMode) {
            return;
        }

        // The list is null until the first event has been queued.
        if (pendingEvents != null) {
            for (PendingEvent event : pendingEvents) {
                trackJson(event.eventName, event.params);
            }

            pendingEvents.clear();
        }
    }

    /**
     * Sends key and describe under two fixed keys as one event. If a put fails, the exception is
     * printed and the partly filled object is still sent.
     */
    public void trackKeyValue(String key, String describe) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), key);
            object.put(StringDecoder.decode(""), describe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackJson(StringDecoder.decode(""), object);
    }

    /**
     * 广告请求统计
     *
     * @param request                 请求
     * @param sdkAdSourceName         广告来源
     * @param sdkAdSdkSlotIdName      广告对应的代码位
     * @param sdkAdvertisingSourceEnum 广告类型
     * @param ext                     扩展参数
     * @param requestStrategyResult   策略请求的结果
     */
    public void trackAdRequest(SceneAdRequest request, String sdkAdSourceName, String sdkAdSdkSlotIdName,
                               int sdkAdvertisingSourceEnum,
                               @Nullable Map<String, Object> ext,
                               Map<String, Object> requestStrategyResult) {
        // Delegated as-is to AdStatisticsDispatcher. This method adds no fields and does not
        // queue.
        AdStatisticsDispatcher.getInstance(appContext).dispatchRequest(
                request, sdkAdSourceName, sdkAdSdkSlotIdName,
                sdkAdvertisingSourceEnum, ext,
                requestStrategyResult
                );
    }

    /**
     * Each name becomes a key set to true. All names are also joined, with a fixed separator after
     * each one, into a single string stored under another fixed key.
     */
    public void trackEventNames(List<String> eventList) {
        JSONObject object = new JSONObject();
        try {
            StringBuilder keyStrs = new StringBuilder();

            for (String key : eventList) {
                object.put(key, true);
                keyStrs.append(key).append(StringDecoder.decode(""));
            }

            // Drops the last character, which is the end of the separator added after the final
            // name. For an empty list the builder is empty, so this step is skipped to avoid
            // deleteCharAt(-1).
            if(eventList.size() > 0) {
                keyStrs.deleteCharAt(keyStrs.length() - 1);
            }

            object.put(StringDecoder.decode(""), keyStrs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackJson(StringDecoder.decode(""), object);
    }

    /**
     * Maps the ad-network string to the UROI enum by comparing it with three fixed strings. A null
     * or unmatched value gives other.
     */
    private UROIAdEnum.ADN parseAdNetwork(String adn) {
        if (StringDecoder.decode("").equals(adn)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        }

        if (StringDecoder.decode("").equals(adn)) {
            return UROIAdEnum.ADN.gdt;
        }

        if (StringDecoder.decode("").equals(adn)) {
            return UROIAdEnum.ADN.baidu;
        }

        return UROIAdEnum.ADN.other;
    }

    /**
     * 上报uroi
     *
     * @param operate 操作行为
     * @param adn 广告商，无法识别时为other
     * @param price 广告价格
     * @param title 不为空时以 MD5 形式上报
     */
    public void reportUroiAd(String adId,
                             @NonNull String unionAppId,
                             @NonNull UROIAdEnum.Operate operate,
                             @NonNull String adn,
                             @Nullable Double price,
                             @Nullable String title) {
        // Returns without building anything when the service reports that the UROI SDK has not
        // been initialised.
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        if (!adService.hasCsjUroiSdkInit()) {
            return;
        }

        // The SDK version code is set as the ad title by default. Below, it is replaced by the MD5
        // of title when title is not empty.
        UroiAdInfo.Builder builder = new UroiAdInfo.Builder()
                .withUnionAppId(unionAppId)
                .withOperate(operate)
                .withAdn(parseAdNetwork(adn))
                .withDebug(SceneAdSdk.isDebug())
                .withAdId(adId)
                .withAdTitle(String.valueOf(adService.getSDKVersionCode()));

        if (!TextUtils.isEmpty(title)) {
            builder.withAdTitle(Md5Utils.MD5Encode(title));
        }

        // 如果是点击或者是展示，则需要上报价格
        if (operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            // 有价格时上报价格，否则标记为未知价格
            if (price != null && price != 0) {
                // For example, ad_show with price 1.5 is sent as waterfall_target with price 1.5,
                // while a null or 0 price is sent as unknown_price with no price. Other operations
                // carry neither a union type nor a price.
                builder.withUnionType(UROIAdEnum.UnionType.waterfall_target);
                builder.withPrice(price);
            } else {
                builder.withUnionType(UROIAdEnum.UnionType.unknown_price);
            }
        }

        UroiUploader.upload(builder.build());
    }

    /**
     * A null map is passed on as a null payload, and any other map is wrapped in a JSONObject. If
     * the conversion throws, the exception is caught and nothing is sent.
     */
    public void trackMap(String event, Map<?, ?> param) {
        try {
            trackJson(event, param == null ? null : new JSONObject(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the event name under a fixed key and adds the pending channel if one is set. It then
     * sends the same object through trackJson and to ThirdPartyUploader under a fixed name.
     */
    public void trackAndUpload(String event) {
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), event);

            if (!TextUtils.isEmpty(pendingChannel)) {
                param.put(StringDecoder.decode(""), pendingChannel);
                // Cleared after it is attached, so the channel is sent with only one event.
                pendingChannel = null;
            }

            trackJson(StringDecoder.decode(""), param);
            ThirdPartyUploader.getInstance().execUpload(appContext, StringDecoder.decode(""), param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The AndroidId check runs on every call, so the choice between queueing and sending is made
     * per event. A null param is accepted on both paths.
     */
    public void trackJson(String event, @Nullable JSONObject param) {
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            cacheEvent(event, param);
        } else {
            controller.trackAsync(event, param);
        }
    }

    /**
     * 本地上报
     */
    public void flushLocal() {
        // Sends nothing itself. It only registers FlushManager's lifecycle callbacks.
        FlushManager.getInstance(appContext).registerLifecycleCallbacks();
    }

    /**
     * 自定义事件
     *
     */
    public void trackSdkEvent() {
        // Skips trackJson and its AndroidId queue, calling the ad service's trackEvent with a
        // fixed event name and no params.
        ModuleService.getService(IModuleSceneAdService.class)
                .trackEvent(StringDecoder.decode(""), null);
    }

    /**
     * 和广告强相关的统计事件
     * @param sceneAdRequest 广告请求信息
     * @param sdkAdSourceName 广告来源
     * @param sdkAdSdkSlotIdName 广告位ID
     * @param sdkAdEventEnum 广告事件
     * @param ext 透传信息
     * @param requestStrategy 请求策略
     */
    public void trackAdEvent(SceneAdRequest sceneAdRequest, String sdkAdSourceName, String sdkAdSdkSlotIdName,
                             int sdkAdEventEnum, @Nullable Map<String, Object> ext,
                             Map<String, Object> requestStrategy) {
        // Passed straight to AdStatisticsDispatcher with no added fields and no queueing.
        AdStatisticsDispatcher.getInstance(appContext).dispatchAdEvent(
                sceneAdRequest, sdkAdSourceName, sdkAdSdkSlotIdName,
                sdkAdEventEnum, ext, requestStrategy
                );
    }

    /**
     * 打包统计
     */
    public void startStatPackage() {
        StatPackageManager.getInstance(appContext).onAppStart();
    }

    /**
     * 带时长的单独统计
     */
    public void trackTimed(String key, long timeInMillis) {
        // The duration is stored as a long next to the key. If building the object fails, nothing
        // is sent.
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), key);
            object.put(StringDecoder.decode(""), timeInMillis);

            trackJson(StringDecoder.decode(""), object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动统计
     *
     * @param key
     * @param label
     */
    public void trackActivity(String key, String label) {
        // Sends the event first, then registers the label and checks it. As a result,
        // ActivityTracker warns only when the label is empty or null.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), key);
            object.put(StringDecoder.decode(""), label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackJson(StringDecoder.decode(""), object);

        ActivityTracker.getInstance().register(label);
        ActivityTracker.getInstance().checkActivity(label);
    }

    /**
     * 广告状态上报
     */
    public void trackAdStatus(String sdkSource, String slotId, String groupInfo, int erriCode, @Nullable Map<String, Object> ext) {
        AdStatisticsDispatcher.getInstance(appContext).dispatchAdStatus(sdkSource, slotId, groupInfo, erriCode, ext);
    }

    /**
     * 关键节点统计
     *
     * @param key
     */
    public void trackKey(String key) {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), key);

            trackJson(StringDecoder.decode(""), object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加可选的参数
     * @param param2key
     * @param key
     * @param param2Value
     */
    public void trackOptionalFields(String param2key, String key, String param2Value) {
        // An empty or null key sends nothing. The other two values are added only when they are
        // not empty, so the payload holds one to three fields.
        if(TextUtils.isEmpty(key)) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), key);
            if(!TextUtils.isEmpty(param2Value)) {
                object.put(StringDecoder.decode(""), param2Value);
            }
            if(!TextUtils.isEmpty(param2key)) {
                object.put(StringDecoder.decode(""), param2key);
            }
            trackJson(StringDecoder.decode(""), object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告失败
     */
    public void trackAdFailure(int code, String message, String sdk, String appId, String posId) {
        AdStatisticsDispatcher.getInstance(appContext).dispatchAdFailure(
                code, message, sdk,
                appId, posId
        );
    }

    /**
     * Holds one queued event, its name and payload, until flushPendingEvents replays it. As an
     * inner class, each instance also keeps a reference to the manager.
     */
    private class PendingEvent {
        String eventName;
        JSONObject params;

        public PendingEvent(String eventName, JSONObject params) {
            this.eventName = eventName;
            this.params = params;
        }
    }
}
