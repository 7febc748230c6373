package com.quavafen.stepaward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.dialog.newUser.redpacket.NewPeopleRedPacketDialog;
import com.youbale.stepcounter.utils.StepUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import testsupport.AppHost;

/** The main screen, reached through the program's start with the host setting at a local server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHost {

    /** The test launches itself. */
    @Override
    public void launchFromTheLauncher() {
    }

    @Test
    public void theMainScreenCountsTheSensorsStepsAndPostsTheStepNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        assertTrue(AppHost.start() instanceof MainActivity);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (int i = 0; i < 400 && notification == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            notification = shadowOf(notifications).getNotification(30);
            Thread.sleep(25);
        }
        assertNotNull(notification);

        // each reading is counted; then the listener's sync flags (PrefFlags) are read under their hidden key, "" in this
        // build, where the SDK's usage counters keep a number in the same preferences once they have saved one: the job
        // stops there with a ClassCastException
        for (float sinceBoot : new float[] {1000, 1042}) {
            try {
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(stepCounter, new float[] {sinceBoot}).build());
            } catch (ClassCastException hiddenKeyStop) {
                // the sync's stop, after the count
            }
        }
        assertEquals(42, new StepUtils(app).getTotalStepNum());
    }

    private MainActivity main;

    /** Launches and opens the main screen that the launch starts (start() would follow the packet if its answer came in
     * time), with a failed tabs answer; waits for the answers and returns what the screen started. */
    private Intent startedAfterTheGuideAnswer(String guideAnswer) throws Exception {
        AppHost.toolAnswers.add(AppHost.FAILED);
        AppHost.toolAnswers.add(guideAnswer);
        AppHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.quietCount();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNewUsersGuideAnswerOpensTheNewPeopleRedPacket() throws Exception {
        Intent started = startedAfterTheGuideAnswer("{\"\":true,\"data\":{\"notNew\":false}}");
        assertEquals(NewPeopleRedPacketDialog.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anOldUsersAnswerOpensNothingAndAFailedTabsAnswerKeepsTheDefaultTabs() throws Exception {
        assertNull(startedAfterTheGuideAnswer("{\"\":true,\"data\":{\"notNew\":true}}"));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildCount());
    }
}
