/*
 * Singleton over JindouFloatNetController. requestConfig fetches the config, stores its coin value
 * and hands the config to the listener. requestReward posts a JindouReminChangeEvent with the
 * remaining count through EventBus. Both parse the JSON response with fastjson and write the
 * shared coin field, so getCoin returns the value from the latest successful response.
 */
package com.obraren.sceneadsdk.support.functions.jindou_pendant.controller;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.events.JindouReminChangeEvent;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.data.JindouFloatConfig;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 金豆挂件: 取当天的状态, 领取金豆; 领取后以 {@link JindouReminChangeEvent} 告知剩余次数
 */
public class JindouFloatController {

    private static volatile JindouFloatController sIns;

    /**
     * Built once, with the SDK application, on the first getInstance.
     */
    private final JindouFloatNetController netController;

    /**
     * 每次领取的金豆
     */
    private int coin;

    private JindouFloatController() {
        netController = new JindouFloatNetController(SceneAdSdk.getApplication());
    }

    public static JindouFloatController getInstance() {
        if (sIns == null) {
            synchronized (JindouFloatController.class) {
                if (sIns == null) {
                    sIns = new JindouFloatController();
                }
            }
        }
        return sIns;
    }

    /**
     * Stays 0 until a response has parsed successfully.
     */
    public int getCoin() {
        return coin;
    }

    public void requestConfig(ICommonRequestListener<JindouFloatConfig> listener) {
        netController.requestConfig(response -> {
            JindouFloatConfig config = parse(response);
            // A null parse result is reported as a failure with a null message, and coin keeps its
            // old value.
            if (config == null) {
                listener.onFail(null);
                return;
            }
            coin = config.getCoin();
            listener.onSuccess(config);
        }, error -> listener.onFail(error.getMessage()));
    }

    public void requestReward() {
        netController.requestReward(response -> {
            JindouFloatConfig config = parse(response);
            // A null result or an error leaves coin unchanged and posts no event; errors are only
            // logged.
            if (config != null) {
                coin = config.getCoin();
                EventBus.getDefault().post(new JindouReminChangeEvent(config.getRemainCount()));
            }
        }, error -> LogUtils.loge(StringDecoder.decode(""), error.getMessage()));
    }

    /**
     * Turns the response back into JSON text so fastjson can map its fields into
     * JindouFloatConfig; a null response gives null.
     */
    private static JindouFloatConfig parse(JSONObject response) {
        return response == null ? null : JSON.parseObject(response.toString(), JindouFloatConfig.class);
    }
}
