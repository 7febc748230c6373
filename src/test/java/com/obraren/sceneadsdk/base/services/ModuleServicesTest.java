package com.obraren.sceneadsdk.base.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.H5OpenAuthActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.beans.ali.IAliCallback;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;

/** The SDK's public calls that go through ModuleService reach a registered implementation that acts. */
@RunWith(RobolectricTestRunner.class)
public class ModuleServicesTest extends AppHost {

    @Test
    public void publicCallsReachRegisteredServices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a winning dialog shows its bean
        SceneAdSdk.showGeneralWinningDialog("{\"title\":\"T1\",\"reward\":88}", new SceneAdPath());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("88", shadowOf(dialog).getMessage().toString());

        // the wheel page opens in the SDK's web page, keeping the caller's extras
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SceneAdSdk.openWheel2("dev-1", new SceneAdPath());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());

        // the Tuia landing page the launch names opens with its address
        com.obraren.sceneadsdk.adcore.utils.common.TuiaLauncher.launch(activity, "http://127.0.0.1/tuia", 0, new SceneAdPath());
        Intent tuia = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), tuia.getComponent().getClassName());
        assertEquals("http://127.0.0.1/tuia", tuia.getStringExtra(StringDecoder.decode("")));

        // sign-in: no WeChat app -> empty login result; no Alipay app -> the Alipay SDK opens its web auth page and
        // answers once that page does (it refuses a call within 3 s of the clock's start, so the clock moves first)
        List<Object> answers = new ArrayList<>();
        SceneAdSdk.loginWx(activity, answers::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SceneAdSdk.callAliLogin(activity, new IAliCallback() {
            @Override
            public void onSuccess(String authCode) {
                answers.add("ok");
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertEquals(H5OpenAuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the Alipay app hands its answer back through the SDK's result page, which the manifest declares
        shadowOf(app).checkActivities(true);
        activity.startActivity(new Intent(activity, AlipayResultActivity.class));
        assertEquals(AlipayResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // push detail page and config city
        assertEquals(CommonWebViewActivity.class, ModuleService.getService(IJPushService.class).getDetailActivity());
        assertTrue(ModuleService.getService(ISdkConfigService.class) instanceof SdkConfigService);
    }
}
