// Stand-in for the Umeng share SDK (com.umeng.socialize): the WeChat callback activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

/**
 * The activity that WeChat starts with its answer: it hands the intent to the WeChat OpenSDK under the app id
 * from {@link PlatformConfig} and finishes once it has the request or response.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    protected IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), PlatformConfig.getWeixinAppId(), false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            handled = mWxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
