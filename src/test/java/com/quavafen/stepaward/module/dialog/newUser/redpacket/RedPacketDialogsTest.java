package com.quavafen.stepaward.module.dialog.newUser.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.HandlerException;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils2;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogsTest extends AppHost {

    /** the ad SDK's position config: one feed ad of the stand-in network */
    static final String FEED = "{\"adPositionType\":2,\"adConfig\":["
            + "{\"adPlatform\":\"\",\"adId\":\"9001\",\"adType\":2,\"priorityS\":1}]}";

    Object sharedToast;

    @Before
    public void setUp() throws Exception {
        sdkData = FEED;
        // the dialogs' sounds have hidden names ("" in this build). On a device no file has that name: MediaPlayer
        // throws FileNotFoundException, which SoundPlayer catches, and a later start of that unprepared player reports
        // an error to its (unset) error listener: the dialogs go on silent. Robolectric's player is told to act so
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), new FileNotFoundException(""));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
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
        toastField().set(null, sharedToast);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void resultDialogRequestsTheRewardShowsTheAmountAndOffersTheDouble() throws Exception {
        toolAnswer = "{\"\":true,\"data\":{\"rewardCoid\":\"150\",\"surplusAdNum\":2}}";
        ActivityController<RedPacketResultDialog> controller = Robolectric.buildActivity(RedPacketResultDialog.class);
        RedPacketResultDialog dialog = controller.setup().get();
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
        sdkData = "{}";
        toolAnswer = "{\"\":false,\"msg\":\"limit reached\"}";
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
        toolAnswer = "{\"\":true,\"data\":{\"rewardCoid\":\"300\",\"surplusAdNum\":1}}";
        int before = requests.size();
        ActivityController<RedPacketResultDialog> controller = Robolectric.buildActivity(RedPacketResultDialog.class);
        // the fields ARouter fills from the route's extras when the first packet's double button opens this one
        controller.get().amountDouble = true;
        controller.get().redPacketValue = "1.50";
        RedPacketResultDialog dialog = controller.setup().get();
        TextView amount = dialog.findViewById(R.id.red_packet_tv_amount);

        waitUntil(() -> "3.00".contentEquals(amount.getText()));
        // the reward request (the tool library's JSON): its keys are hidden strings ("" in this build), so the last
        // value, the double flag, is kept
        assertTrue(requests.subList(before, requests.size()).stream()
                .map(r -> r.getBody().clone().readUtf8()).anyMatch(body -> body.startsWith("{") && body.contains(":1}")));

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
