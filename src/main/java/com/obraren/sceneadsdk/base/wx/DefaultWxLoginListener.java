package com.obraren.sceneadsdk.base.wx;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.web.CompletionHandlerWrapper;
import com.obraren.step_obraren.StringDecoder;

/**
 * 微信登录结果回调，和CompletionHandler的回调耦合在一起
 */
public class DefaultWxLoginListener implements IWxLoginResultCallback {

    private final CompletionHandlerWrapper mCompletionHandler;

    public DefaultWxLoginListener(CompletionHandlerWrapper completionHandler) {
        mCompletionHandler = completionHandler;
    }

    @Override
    public void onLoginFail(String result) {
        LogUtils.loge(null, StringDecoder.decode("") + result);
        if (mCompletionHandler != null) {
            WxBindResult bindResult = new WxBindResult();
            bindResult.setSuccess(false);
            bindResult.setCode(-1);
            bindResult.setMsg(result);
            bindResult.setData(null);

            mCompletionHandler.complete(JSON.toJSONString(bindResult));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo userInfo) {
        IWxLoginResultCallback loginResultCallback = ModuleService.getService(IModuleSceneAdService.class)
                .getWxLoginCallback();

        if (loginResultCallback == null) {
            return;
        }

        if (userInfo == null) {
            return;
        }

        WxBindManager.getInstance().bindWeChatInfoToAccount(userInfo, result -> {
            if (mCompletionHandler != null) {
                mCompletionHandler.complete(JSON.toJSONString(result));
            }
        });
    }
}
