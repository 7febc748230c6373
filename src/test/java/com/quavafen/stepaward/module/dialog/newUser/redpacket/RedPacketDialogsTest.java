package com.quavafen.stepaward.module.dialog.newUser.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.HandlerException;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ChannelUtils;
import com.quavafen.stepaward.base.utils.ToastUtils2;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.AdBackend;
import unnamed.SoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogsTest {

    /** the ad SDK's position config: one feed ad of the stand-in network */
    static final String FEED = "{\"adPositionType\":2,\"adConfig\":["
            + "{\"adPlatform\":\"\",\"adId\":\"9001\",\"adType\":2,\"priorityS\":1}]}";

    final AdBackend adBackend = new AdBackend();
    MockWebServer server;
    Object sharedToast;

    @Before
    public void setUp() throws Exception {
        adBackend.start();
        adBackend.answer("{}");
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award")
                .channelCode(ChannelUtils.getChannel(app)).host(server.url("/").toString()).build());
        SceneAdParams sdkParams = new SceneAdParams();
        sdkParams.setHost(adBackend.host());
        sdkParams.setChannel("1");
        sdkParams.setPrdid("1");
        sdkParams.setNeedInitOaid(false);
        SceneAdSdk.preInit(app, sdkParams);
        SceneAdSdk.initAdSdk(app, sdkParams);
        adBackend.answer(FEED);
        // the dialogs' sounds are hidden names ("" in this build): the player gets a short clip for it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(100, 0));
        sharedToast = toastField().get(null);
    }

    /** ToastUtils2 keeps one Toast for the process: the test puts back the one it found */
    static Field toastField() throws Exception {
        Field field = ToastUtils2.class.getDeclaredField("toastInstance");
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() throws Exception {
        SoundPlayer.stop2("");
        toastField().set(null, sharedToast);
        server.shutdown();
        adBackend.shutdown();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void resultDialogRequestsTheRewardShowsTheAmountAndOffersTheDouble() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"rewardCoid\":\"150\",\"surplusAdNum\":2}}"));
        ActivityController<RedPacketResultDialog> controller = Robolectric.buildActivity(RedPacketResultDialog.class);
        RedPacketResultDialog dialog = controller.setup().get();

        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("reward request", reward);
        assertEquals("POST", reward.getMethod());
        TextView amount = dialog.findViewById(R.id.red_packet_tv_amount);
        waitUntil(() -> "1.50".contentEquals(amount.getText()));

        // the feed ad is shown: the progress stops and the double and close buttons come up
        waitUntil(() -> dialog.findViewById(R.id.red_packet_layout_ad).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.red_packet_group_double).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.red_packet_group_loading).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.red_packet_iv_close).getVisibility());

        // the double button goes to the reward video by a route whose path is a hidden string ("" in this build):
        // ARouter refuses the empty path, so the way to the video stops here
        View doubleButton = dialog.findViewById(R.id.red_packet_layout_double_movie);
        HandlerException refused = assertThrows(HandlerException.class, doubleButton::performClick);
        assertTrue(refused.getMessage(), refused.getMessage().contains("Parameter is invalid"));
        controller.destroy();
    }

    @Test
    public void withoutAnAdTheProgressRunsOutAndARefusedRewardIsToldToTheUser() throws Exception {
        adBackend.answer("{}");
        server.enqueue(new MockResponse().setBody("{\"\":false,\"msg\":\"limit reached\"}"));
        ActivityController<RedPacketResultDialog> controller = Robolectric.buildActivity(RedPacketResultDialog.class);
        RedPacketResultDialog dialog = controller.setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("limit reached"));
        assertEquals("", ((TextView) dialog.findViewById(R.id.red_packet_tv_amount)).getText().toString());

        ProgressBar progress = dialog.findViewById(R.id.red_packet_layout_pb);
        View doubleGroup = dialog.findViewById(R.id.red_packet_group_double);
        assertEquals(View.GONE, doubleGroup.getVisibility());
        // after 5 s the buttons come up while the progress still runs; it is full at 10 s
        idle(5000);
        assertEquals(View.VISIBLE, doubleGroup.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.red_packet_layout_ad).getVisibility());
        assertTrue(String.valueOf(progress.getProgress()), progress.getProgress() > 5 && progress.getProgress() < 100);
        idle(5000);
        assertEquals(100, progress.getProgress());
        controller.destroy();
    }

    @Test
    public void aDoubledPacketAsksForTheDoubleAndOffersTheWithdrawInstead() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":true,\"data\":{\"rewardCoid\":\"300\",\"surplusAdNum\":1}}"));
        ActivityController<RedPacketResultDialog> controller = Robolectric.buildActivity(RedPacketResultDialog.class);
        // the fields ARouter fills from the route's extras when the first packet's double button opens this one
        controller.get().amountDouble = true;
        controller.get().redPacketValue = "1.50";
        RedPacketResultDialog dialog = controller.setup().get();
        TextView amount = dialog.findViewById(R.id.red_packet_tv_amount);

        RecordedRequest reward = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("reward request", reward);
        // the request's keys are hidden strings ("" in this build), so the last value, the double flag, is kept
        String body = reward.getBody().readUtf8();
        assertTrue(body, body.contains(":1}"));
        waitUntil(() -> "3.00".contentEquals(amount.getText()));

        waitUntil(() -> dialog.findViewById(R.id.red_packet_layout_ad).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.red_packet_group_withdraw).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.red_packet_group_double).getVisibility());
        dialog.findViewById(R.id.red_packet_tv_withdraw).performClick();
        assertTrue(dialog.isFinishing());
        controller.destroy();
    }

    @Test
    public void newPeoplePacketCountsDownAndClosesItself() throws Exception {
        ActivityController<NewPeopleRedPacketDialog> controller =
                Robolectric.buildActivity(NewPeopleRedPacketDialog.class);
        NewPeopleRedPacketDialog dialog = controller.setup().get();
        TextView time = dialog.findViewById(R.id.new_people_tv_time);
        idle(1000);
        assertEquals("7", time.getText().toString());
        // the finger comes up once the packet's entry animation is over
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.new_people_lottie_finger).getVisibility());
        idle(6000);
        assertEquals("1", time.getText().toString());
        assertFalse(dialog.isFinishing());
        idle(1000);
        assertTrue(dialog.isFinishing());
        controller.destroy();
    }
}
