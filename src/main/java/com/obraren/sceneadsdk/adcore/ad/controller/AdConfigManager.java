/*
 * Fetches ad configuration from the server through one AdConfigNetController and turns each JSON
 * response into a bean with fastjson before handing it to the caller's listener. Most fetch
 * methods are thin wrappers: on success they parse and call onSuccess, and on failure they forward
 * the error message to onFail. Position configs take a longer path. A response goes through
 * handleConfigResponse, which dispatches it and then stores it with AdConfigStore. A failure first
 * falls back to the stored config before reporting an error. dispatchConfig and
 * parseHighEcpmConfig both use applyPositionToItems to copy position-level fields onto every ad
 * and bidding item.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.EcpmResponse;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PreLoadBean;
import com.obraren.sceneadsdk.adcore.ad.listener.PositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.ExtraConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.QuavafenServerError;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdConfigStore;

/**
 * 广告配置管理类
 */
public class AdConfigManager {

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed manager.
     */
    private volatile static AdConfigManager instance;

    private Context appContext;

    // 配置接口网络请求
    private AdConfigNetController netController;

    private AdConfigManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
        netController = new AdConfigNetController(appContext);
        init();
    }

    /**
     * Only the context from the first call is used; later calls return the same instance and
     * ignore their argument.
     */
    public static AdConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }

        return instance;
    }

    private void init() {
    }

    /****************************************** 广告配置 ************************************************/

    /**
     * 查询全局配置
     *
     * @param listener 监听回调
     */
    public void fetchGlobalConfig(final ICommonRequestListener<GlobalConfigBean> listener) {
        // The whole response object is serialized back to text and mapped onto GlobalConfigBean; a
        // failure passes only the Volley error message on.
        netController.postWithoutBody(
                response -> {
                    String str = response.toString();
                    GlobalConfigBean globalConfig = JSON.parseObject(str, GlobalConfigBean.class);
                    listener.onSuccess(globalConfig);
                },
                error -> {
                    listener.onFail(error.getMessage());
                });
    }


    /**
     * 根据广告位id获取对应的广告配置
     *
     * @param productId 产品广告位id
     * @param posId     广告位id
     * @param listener  监听
     */
    public void fetchPositionConfig(final String productId, final String posId,
                                    final PositionConfigListener listener) {
        // 请求服务端配置
        netController.postWithParam(posId,response -> {
                    // 更新本地存储
                    handleConfigResponse(productId, posId, listener, response);
                },
                error -> {
                    // The argument order here is posId then productId, the reverse of
                    // handleConfigResponse.
                    handleConfigError(posId, productId, listener, error);
                });
    }

    /**
     * 拉取预加载列表
     *
     * @param listener 监听回调
     */
    public void fetchPreLoadConfig(final ICommonRequestListener<PreLoadBean> listener) {
        // A response that fastjson maps to null is reported as a failure instead of a null
        // success.
        netController.postDefaultRequest(
                response -> {
                    String str = response.toString();
                    PreLoadBean preLoad = JSON.parseObject(str, PreLoadBean.class);
                    if (preLoad != null) {
                        listener.onSuccess(preLoad);
                    } else {
                        listener.onFail(StringDecoder.decrypt(""));
                    }

                },
                error -> {
                    listener.onFail(error.getMessage());
                });
    }


    /**
     * 拉取广告信息
     *
     * @param listener 监听回调
     */
    public void fetchAdInfo(final ICommonRequestListener<EcpmResponse> listener) {
        // Goes through fetchHostConfig, whose URL is built directly from NetSeverUtils rather than
        // from this controller's getNewUrl prefix.
        netController.fetchHostConfig(
                response -> {
                    String str = response.toString();
                    EcpmResponse ecpmResponse = JSON.parseObject(str, EcpmResponse.class);
                    listener.onSuccess(ecpmResponse);
                },
                error -> {
                    listener.onFail(error.getMessage());
                });
    }


    /**
     * 拉取额外配置
     *
     * @param listener 监听回调
     */
    public void fetchExtraConfig(final ICommonRequestListener<ExtraConfigBean> listener) {
        // Same parse-and-forward pattern as the global config, mapped onto ExtraConfigBean.
        netController.postWithDeviceInfo(
                response -> {
                    String str = response.toString();
                    ExtraConfigBean globalConfig = JSON.parseObject(str, ExtraConfigBean.class);
                    listener.onSuccess(globalConfig);
                },
                error -> {
                    listener.onFail(error.getMessage());
                });
    }

    /**
     * 查询产品id与广告位id的对应关系
     *
     * @param listener 监听回调
     */
    public void fetchProdIdMappings(final ICommonRequestListener<List<AdProdID2PosAdIDBean>> listener) {
        netController.postWithEmptyJson(
                response -> {
                    // Only the array under one key of the response is mapped. A missing array and
                    // any network error both end in onFail(null), so the listener gets no message.
                    JSONArray data = response.optJSONArray(StringDecoder.decrypt(""));
                    if (data == null) {
                        listener.onFail(null);
                        return;
                    }

                    String str = data.toString();
                    List<AdProdID2PosAdIDBean> posIdInfoBean = JSON.parseArray(str, AdProdID2PosAdIDBean.class);
                    listener.onSuccess(posIdInfoBean);
                },
                error -> {
                    listener.onFail(null);
                });
    }

    /**
     * 查询高价优选广告位ID配置
     */
    public void fetchHighEcpmConfig(final ICommonRequestListener<HighEcpmPositionConfigBean> listener) {
        netController.postWithSdkInfo(
                response -> {
                    parseHighEcpmConfig(listener, response);
                },
                error -> {
                    listener.onFail(error.getMessage());
                });
    }



    /**
     * For both the success and error lists, the pool id is copied into the CP and V position ids,
     * and the pool name into the position name. These values are set before applyPositionToItems
     * runs, because that method reads them from the same item to fill each ad and bid entry.
     * productId is passed as null on this path.
     */
    private void parseHighEcpmConfig(ICommonRequestListener listener, JSONObject response) {
        HighEcpmPositionConfigBean config = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (config != null) {
            if (config.successPositionConfigs != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem item : config.successPositionConfigs) {
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName());
                    //广告代码位配置
                    applyPositionToItems(null, item.getAdPoolId(), item, item.getAdConfig());
                    //广告竞价配置
                    applyPositionToItems(null, item.getAdPoolId(), item, item.getBidConfigs());
                }
            }

            if (config.errorPositionConfigs != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem item : config.errorPositionConfigs) {
                    item.setCpAdPosId(item.getAdPoolId());
                    item.setVAdPosId(item.getAdPoolId());
                    item.setAdPosName(item.getAdPoolName());
                    //广告代码位配置
                    applyPositionToItems(null, item.getAdPoolId(), item, item.getAdConfig());
                    //广告竞价配置
                    applyPositionToItems(null, item.getAdPoolId(), item, item.getBidConfigs());
                }
            }
        }
        // Reached even when parsing returned null, so the listener must accept a null config.
        listener.onSuccess(config);
    }

    /**
     * 处理配置接口响应结果
     *
     * @param productId 组件产品id
     * @param posId     位置id
     * @param listener  监听回调
     * @param response  响应json
     */
    private void handleConfigResponse(String productId, String posId,
                                      PositionConfigListener listener, JSONObject response) {
        // config stays null when the response is null, and dispatchConfig then reports failure.
        // The listener is notified first, and only afterwards is the same object, null or not,
        // handed to AdConfigStore.
        PositionConfigBean config = null;
        if (response != null) {
            String str = response.toString();
            config = JSON.parseObject(str, PositionConfigBean.class);
            // Marks the config as coming from the network; handleConfigError sets the flag to true
            // for a cached copy.
            config.setLocalCacheConfig(false);
        }

        // 分发配置
        dispatchConfig(productId, posId, listener, config);

        // 保存到本地
        AdConfigStore.savePositionConfig(posId, config);
    }

    /**
     * 处理配置接口错误结果
     *
     * @param posId     位置id
     * @param productId 组件产品id
     * @param listener  监听回调
     * @param error     异常
     */
    private void handleConfigError(String posId, String productId,
                                   PositionConfigListener listener, VolleyError error) {
        // 判断本地是否有缓存数据，如果有则采用缓存数据进行展示
        PositionConfigBean localConfig = AdConfigStore.loadPositionConfig(posId);
        // A cached config counts as success. The network error is not reported, and the listener
        // receives the stored bean with the local-cache flag set.
        if (localConfig != null) {
            localConfig.setLocalCacheConfig(true);
            dispatchConfig(productId, posId, listener, localConfig);
            return;
        }

        // -1 remains the code for every error that is not a QuavafenServerError.
        int code = -1;
        String msg = error.getMessage();

        // Server errors get a prefix on the message and carry their own error code. Parse errors
        // instead get their stack trace appended, one separator before each frame, while the code
        // stays -1.
        if (error instanceof QuavafenServerError) {
            msg = StringDecoder.decrypt("") + msg;
            code = ((QuavafenServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StackTraceElement[] stack = error.getStackTrace();
            StringBuilder stackText = new StringBuilder();
            for (StackTraceElement e : stack) {
                stackText.append(StringDecoder.decrypt("")).append(e.toString());
            }

            msg = msg + stackText.toString();
        }

        // Null listener is tolerated here, as it is in dispatchConfig, so a fire-and-forget fetch
        // still refreshes nothing but does not crash.
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    /*** 分发配置 */
    private void dispatchConfig(String productId, String posId, PositionConfigListener listener, PositionConfigBean config) {
        // A null listener means nothing happens. A null config reports failure with code -1. An
        // empty config succeeds only if it carries a strategy id. Any other config has position
        // data written into its items and then succeeds.
        if (listener == null) {
            return;
        }
        // 配置为空
        if (config == null) {
            listener.onFail(-1, StringDecoder.decrypt(""));
            return;
        }

        // Example: an empty config whose stgId is non-empty reaches onSuccess without any item
        // being enriched; with an empty stgId it fails with -1.
        if (config.isEmpty()) {
            if (!TextUtils.isEmpty(config.getStgId())) {
                // 有可能只下发了stgId
                listener.onSuccess(config);
            } else {
                listener.onFail(-1, StringDecoder.decrypt(""));
            }
            return;
        }

        // 向配置对象写属性值
        applyPositionToItems(productId, posId, config, config.getAdConfig());
        // Bidding items receive exactly the same position fields as the regular ad items.
        applyPositionToItems(productId, posId, config, config.getBidConfigs());
        // 分发
        listener.onSuccess(config);
    }

    /**
     * 将值写入配置bean中
     *
     * @param productId 组件组产品id
     * @param posId     位置id
     * @param config    配置bean实例
     * @param items     广告列表
     */
    private void applyPositionToItems(String productId, String posId, PositionConfigBean config, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        // A null list is skipped. Every item then gets the same ids, names, strategy, crowd,
        // module, position type, show limit, ecpm limit and mute flag from config, overwriting
        // whatever the item held. productId may be null, as on the high-ecpm path.
        if (items == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : items) {
            // 位置id
            item.setVAdPosId(config.getVAdPosId());
            item.setVadPosName(config.getVadPosName());

            // 产品组件id
            item.setAdProductID(productId);
            // posId
            item.setAdPositionID(posId);

            // 添加广告策略id
            item.setStgId(config.getStgId());
            item.setStgName(config.getStgName());

            // 添加人群id
            item.setCrowdId(config.getCrowdId());

            // 添加模块id
            item.setModuleId(config.getModuleId());
            item.setModuleName(config.getModuleName());

            // 添加cp广告位id
            item.setCpAdPosId(config.getCpAdPosId());
            // The CP position id and position name come from the config, which on the high-ecpm
            // path were just set to the pool id and pool name.
            item.setAdPosName(config.getAdPosName());

            //广告位type
            item.setAdPositionType(config.getAdPositionType());
            item.setAdPositionTypeName(config.getAdPositionTypeName());

            // 添加广告展示次数限制
            item.setMaxShowCount(config.getShowLimit());

            // 添加广告定价限制
            item.setEcpmLimit(config.getEcpmLimit());
            // The show limit is copied above into the item's max show count; the mute setting
            // travels with it.
            item.setMuted(config.getMuted());
        }
    }
}
