package com.zensaza.summer.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.PlatformConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatLoginAnswerIsHandledAndTheEntryFinishes() throws Exception {
        PlatformConfig.setWeixin("wx-app", "secret");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = "login";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx-app";
        int sdkVersion = 0x27000D00;
        String wxPackage = "com.tencent.mm";
        Intent intent = new Intent()
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wxPackage)
                // the OpenSDK's own checksum of a message from WeChat
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wxPackage));

        AnsweredEntry activity = Robolectric.buildActivity(AnsweredEntry.class, intent).create().get();

        assertTrue(activity.answer instanceof SendAuth.Resp);
        assertTrue("auth-code".equals(((SendAuth.Resp) activity.answer).code));
        assertTrue(activity.isFinishing());
    }

    /** The entry activity, noting the answer that the OpenSDK hands it. */
    public static class AnsweredEntry extends WXEntryActivity {
        BaseResp answer;

        @Override
        public void onResp(BaseResp resp) {
            answer = resp;
            super.onResp(resp);
        }
    }
}
