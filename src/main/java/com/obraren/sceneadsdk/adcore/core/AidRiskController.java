/*
 * Drives the risk-control engine to obtain an identifier (aid) and bind it to the current user.
 * startRiskControl initialises the engine with an IDParams that supplies the OAID, and only on
 * init code 0 calls runRiskControl to request the uuid. The engine's callback stores the uuid in
 * aid, notifies the SceneAdParams aid listener when the result changed, and calls bindUuid.
 * bindUuid sends the uuid through IUserService and writes it to Mmkv on success. Nothing runs when
 * params are null or aid risk management is disabled.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sdk.engine.AIDCallBack;
import com.sdk.engine.AIDParams;
import com.sdk.engine.IDParams;
import com.sdk.engine.RiskControlEngine;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvHelper;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

import unnamed.ResultCallback;

final class AidRiskController {

    private static final String TAG = StringDecoder.decode("");

    private static final String lastUuidKey = StringDecoder.decode("");

    /**
     * Last uuid passed to the aid listener; it is kept only in memory, to suppress repeated
     * notifications.
     */
    private String lastUuid;

    /** 识别的aid */
    private String aid;
    
    /** 上次回调的code码 */
    private int callbackCode;

    private int requestUuid(SceneAdParams sceneParams) {
        // Returns the engine's immediate code, which runRiskControl logs; the uuid itself arrives
        // later in onFinish.
        return RiskControlEngine.getUUID(new AIDCallBack() {
            @Override
            public void onFinish(String uuid, final int code) {
                ResultCallback callback = sceneParams == null ? null : sceneParams.getAidListener();

                // Example: a first result of uuid x with code 1 notifies, because lastUuid is
                // empty. A repeat of x with code 1 is skipped, and x with code 2 notifies again
                // because the code changed.
                if (callback != null && (TextUtils.isEmpty(lastUuid) || !TextUtils.equals(lastUuid, uuid) || callbackCode != code)) {
                    callbackCode = code;
                    // 认为是新的结果
                    lastUuid = uuid;
                    callback.onResult(code, uuid);
                }

                // aid is updated and a bind is attempted on every callback, even with no listener
                // or an unchanged result.
                aid = uuid;
                bindUuid();

                if (LogUtils.isLogEnable()) {
                    String codeDesc = StringDecoder.decode(code == 2 ? "" : (code == 1 ? "" : ""));
                    LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + uuid + StringDecoder.decode("") + codeDesc);
                }
            }
        });
    }

    /**
     * Binding needs a non-empty uuid, a user service whose getWxUserInfo is non-null, and a uuid
     * different from the one stored under lastUuidKey.
     */
    private boolean shouldBindUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            return false;
        }

        IUserService service = ModuleService.getService(IUserService.class);
        if (service == null || service.getWxUserInfo() == null) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            return false;
        }

        if (TextUtils.equals(MmkvHelper.getMmkv(StringDecoder.decode("")).getString(lastUuidKey, null), uuid)) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            return false;
        }

        return true;
    }

    private int initRiskEngine(Context context) {
        // getOaid reads SceneAdSdk.getMdidInfo() each time the engine calls it, rather than
        // capturing the value at init.
        IDParams idParams = new IDParams() {
            @Override
            public String getOaid() {
                return SceneAdSdk.getMdidInfo().getOaid();
            }
        };
        AIDParams params = new AIDParams();
        params.setIDParams(idParams);
        return RiskControlEngine.init(context, params);
    }

    void runRiskControl(SceneAdParams params) {
        if (params == null || !params.isEnableAidRiskManagement()) {
            LogUtils.loge(TAG, StringDecoder.decode(""));
            return;
        }

        int code = requestUuid(params);

        if (LogUtils.isLogEnable()) {
            String response = StringDecoder.decode("");
            // Maps the engine's return code to a log text; any code other than 0, 1, -1 and -2
            // keeps the default text.
            if (code == 0) {
                response = StringDecoder.decode("");
            } else if (code == 1) {
                response = StringDecoder.decode("");
            } else if (code == -1) {
                response = StringDecoder.decode("");
            } else if (code == -2) {
                response = StringDecoder.decode("");
            }
            LogUtils.logd(TAG, StringDecoder.decode("") + response);
        }
    }

    /**
     * 初始化风控引擎并获取uuid
     */
    void startRiskControl(Context context, SceneAdParams params) {
        if (context == null) {
            return;
        }

        if (params == null || !params.isEnableAidRiskManagement()) {
            LogUtils.loge(TAG, StringDecoder.decode(""));
            return;
        }

        int code = initRiskEngine(context);

        // Only init code 0 counts as success; any other code stops here without requesting a uuid.
        if (code == 0) {
            LogUtils.logd(TAG, StringDecoder.decode(""));
            runRiskControl(params);
        } else {
            LogUtils.loge(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 执行识别uuid的绑定
     */
    void bindUuid() {
        boolean canBind = shouldBindUuid(aid);
        if (!canBind) {
            return;
        }

        LogUtils.logd(TAG, StringDecoder.decode(""));
        // The uuid is captured so the success handler stores the value that was sent, even if aid
        // changes before the response arrives.
        final String uuid = aid;
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService == null) {
            return;
        }

        userService.bindUuidFormAid(uuid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a successful response stores the uuid; the error path below just logs and
                // stores nothing.
                MmkvHelper.getMmkv(StringDecoder.decode("")).putString(StringDecoder.decode(""), uuid);
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + uuid);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + (error == null ? StringDecoder.decode("") : error.getMessage()));
            }
        });
    }
}
