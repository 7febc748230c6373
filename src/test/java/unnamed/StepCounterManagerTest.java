/*
 * Feeds fake step-counter sensor events to StepCounterManager and checks the stored total and the
 * EventBus posts. The test class registers itself on the default bus. It collects every
 * IntValueHolder value as a shown count and every StepEvent's today count as a correction. setUp
 * adds a step-counter sensor and sets the flag that keeps the server sync off. It also clears the
 * manager's singleton, so each test gets a new instance listening to this test's sensor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.quavafen.stepaward.business.event.IntValueHolder;
import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCounterManagerTest {
    private Application app;
    private ShadowSensorManager sensors;
    private Sensor stepCounter;
    private final List<Integer> shownSteps = new ArrayList<>();
    private final List<Integer> correctedSteps = new ArrayList<>();

    @Subscribe
    public void onSteps(IntValueHolder holder) throws Exception {
        // The holder's value field is read by reflection, so renaming that field breaks this
        // subscriber.
        Field value = IntValueHolder.class.getDeclaredField("value");
        value.setAccessible(true);
        shownSteps.add(value.getInt(holder));
    }

    @Subscribe
    public void onCorrected(StepEvent event) {
        correctedSteps.add(event.getTodayStepNum());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
        // the server sync is off (it is tested with the network); the counting is what this test looks at
        PrefFlags.setFlagTwo(app, true);
        // the flag is committed on a background thread
        for (int i = 0; i < 200 && !PrefFlags.isFlagTwoEnabled(app); i++) {
            // At most 200 waits of 10 ms, about two seconds; the loop ends as soon as the flag
            // reads true.
            Thread.sleep(10);
        }
        // Nulling the static instance makes getInstance build a new manager; otherwise the
        // previous test's instance, with its baseline, would be reused.
        Field instance = StepCounterManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void stepsCountedBySensorAreKeptAndPosted() {
        StepCounterManager.getInstance(app).startStepListener();

        // the sensor counts since boot: the first reading (or one below the last, after a reboot) is the baseline
        sense(0);
        // With the baseline at 0, readings of 30 and then 42 give totals of 30 and 42. The stored
        // total and the last shown count must equal the latest reading, and no correction is
        // posted.
        sense(30);
        sense(42);

        assertEquals(42, new StepUtils(app).getTotalStepNum());
        assertEquals(42, (int) shownSteps.get(shownSteps.size() - 1));
        assertEquals(0, correctedSteps.size());
    }

    @Test
    public void theServersHigherCountReplacesTheLocalOne() {
        StepCounterManager manager = StepCounterManager.getInstance(app);
        // The server's count of 500 arrives before any sensor reading. After the first reading
        // sets a baseline of 0, the higher server count is expected to win: the total becomes 500
        // and one StepEvent carrying 500 is posted.
        manager.onResult(500);

        sense(0);

        assertEquals(500, new StepUtils(app).getTotalStepNum());
        assertEquals(1, correctedSteps.size());
        assertEquals(500, (int) correctedSteps.get(0));
        assertEquals(500, (int) shownSteps.get(shownSteps.size() - 1));
    }

    private void sense(float stepsSinceBoot) {
        // A step-counter event carries a single value, the cumulative count since boot, in
        // values[0].
        SensorEvent event = SensorEventBuilder.newBuilder(stepCounter, new float[] {stepsSinceBoot}).build();
        sensors.sendSensorEventToListeners(event);
    }
}
