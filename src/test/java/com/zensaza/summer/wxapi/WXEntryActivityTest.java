/*
 * Simulates WeChat answering a login. The test packs a successful SendAuth.Resp and the OpenSDK's
 * message extras, checksum included, into an intent addressed to <package>.wxapi.WXEntryActivity.
 * It then checks that this name resolves to WXEntryActivity, and that the activity built from the
 * intent is finishing after onCreate.
 */
package com.zensaza.summer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.PlatformConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatLoginAnswerToThePackagesEntryIsHandledAndTheEntryFinishes() throws Exception {
        // Registers app id wx-app, the same id the message content names.
        PlatformConfig.setWeixin("wx-app", "secret");
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the OpenSDK's success code, so the answer reads as a granted login.
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = "login";
        Bundle extras = new Bundle();
        // Writes the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx-app";
        int sdkVersion = 0x27000D00;
        String wxPackage = "com.tencent.mm";
        Application app = RuntimeEnvironment.getApplication();
        // WeChat answers to <package>.wxapi.WXEntryActivity
        Intent intent = new Intent()
                .setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wxPackage)
                // the OpenSDK's own checksum of a message from WeChat
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wxPackage));
        // With activity checking on, startActivity fails when no activity resolves, so an
        // unregistered entry name fails the test here.
        shadowOf(app).checkActivities(true);
        app.startActivity(intent);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The entry name is an alias; its targetActivity names the class that really runs.
        ActivityInfo entry = app.getPackageManager().resolveActivity(started, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        // Built from the started intent so its extras reach onCreate, as on a device.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
    }
}
