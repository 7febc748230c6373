package com.obraren.sceneadsdk.base.wx;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.BaseApplicationProxy;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 微信账号管理，包括微信绑定
 */
public class WxBindManager {
    private static WxBindManager sInstance;

    private final WxBindNetController mNetController;
    private boolean mIsWxBind;

    public static WxBindManager getInstance() {
        if (sInstance == null) {
            sInstance = new WxBindManager(BaseApplicationProxy.getContext());
        }
        return sInstance;
    }

    public WxBindManager(Context context) {
        mNetController = new WxBindNetController(context);
        mIsWxBind = false;
    }

    /**
     * 绑定微信账号信息到当前账号
     *
     * @param userInfo 微信账号信息
     */
    public void bindWeChatInfoToAccount(WxUserInfo userInfo, final Response.Listener<WxBindResult> successListener) {
        if (userInfo == null) {
            if (successListener != null) {
                WxBindResult result = new WxBindResult();
                result.setCode(-1);
                result.setMsg(StringDecoder.decode(""));
                result.setSuccess(false);
                successListener.onResponse(result);
            }
            return;
        }

        if (mIsWxBind) {
            // 已经绑定过，直接响应失败结果
            if (successListener != null) {
                WxBindResult result = new WxBindResult();
                result.setCode(-1);
                result.setMsg(StringDecoder.decode(""));
                result.setSuccess(false);
                successListener.onResponse(result);
            }
            return;
        }

        mNetController.bindWx(userInfo.getIconUrl(), userInfo.getNickName(),
                userInfo.getOpenId(), userInfo.getUnionId(), response -> {
                    LogUtils.logi(null, StringDecoder.decode("") + response);
                    WxBindResult bindResult = JSON.parseObject(response.toString(), WxBindResult.class);
                    if (bindResult != null && bindResult.getCode() == 0) {
                        bindResult.setSuccess(true);
                        mIsWxBind = true;
                    }
                    if (successListener != null) {
                        successListener.onResponse(bindResult);
                    }
                }, error -> {
                    if (successListener != null) {
                        WxBindResult errorResult = new WxBindResult();
                        errorResult.setSuccess(false);
                        if (error.networkResponse != null) {
                            errorResult.setCode(error.networkResponse.statusCode);
                        }
                        if(errorResult.getCode() == 0){
                            errorResult.setCode(-1);
                        }
                        errorResult.setMsg(error.getMessage());
                        successListener.onResponse(errorResult);
                    }
                    LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
                });
    }

    /**
     * 微信账号是否已绑定
     *
     * @return 是否已绑定
     */
    public boolean isWxBind() {
        return mIsWxBind;
    }
}
