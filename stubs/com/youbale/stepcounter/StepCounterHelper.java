// Stand-in for the step-counter SDK (com.youbale.stepcounter): counts the steps the step counter sensor reports.
package com.youbale.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

/**
 * Counts the steps the device's step counter sensor reports. The sensor gives steps since boot; each new reading
 * adds its difference to today's count (kept with StepUtils), and the listener gets today's count. Without a step
 * counter sensor onInit(false) and nothing counts.
 */
public final class StepCounterHelper {
    private static SensorManager sensorManager;
    private static SensorEventListener sensorListener;
    /** The sensor's last reading (steps since boot), kept across listeners; -1 before the first. */
    private static float lastReading = -1;

    private StepCounterHelper() {
    }

    /** Starts counting for the listener; a later call replaces the earlier listener. */
    public static void startStepCount(Context context, final OnStepCounterListener listener) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SensorManager manager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        sensorManager = null;
        sensorListener = null;
        if (sensor == null) {
            listener.onInit(false);
            return;
        }
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float reading = event.values[0];
                int steps = new StepUtils(appContext).getTotalStepNum();
                if (lastReading >= 0 && reading >= lastReading) {
                    steps += (int) (reading - lastReading);
                    StepUtils.saveTodaySteps(appContext, steps);
                }
                lastReading = reading;
                listener.onStepChange(new StepEvent(steps, System.currentTimeMillis()));
            }

            @Override
            public void onAccuracyChanged(Sensor changed, int accuracy) {
            }
        };
        sensorManager = manager;
        boolean registered = manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        listener.onInit(registered);
    }

    /** Sets today's step count to the given number. */
    public static void saveStepNum(int steps, Context context) {
        StepUtils.saveTodaySteps(context, steps);
    }

    public interface OnStepCounterListener {
        void onInit(boolean supported);

        void onStepChange(StepEvent event);
    }
}
