/*
 * Detects phone shakes from the accelerometer through a lazily created singleton. Sensor events,
 * at most one per 100 ms, are compared with the previous reading to estimate a speed; a speed at
 * or above the sensitivity, outside a 1.5 second cooldown, counts as a shake that is logged,
 * posted as a user event and answered with a vibration. setShakeEnabled reference-counts callers
 * so the listener is registered by the first enable and unregistered by the last matching disable.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.utils.Logger2;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class ShakeDetector {
    /**
     * 摇一摇检测灵敏度
     * 值越小越灵敏
     */
    private static int sensitivity = 1500;

    private static final String logTag = com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("");

    private SensorManager sensorManager;
    private SensorEventListener sensorListener;
    private final Vibrator vibrator;

    /**
     * Previous axis readings, zero until the first event.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private static long lastShakeTime;
    private long lastEventTime;
    /**
     * Tracks registration so repeated start or stop calls do nothing.
     */
    private static boolean isRegistered;

    /**
     * 引用计数，防止在多个页面同时控制
     * 触发开关时，相互影响
     */
    private static int refCount;

    /**
     * 摇一摇对象单例
     */
    private static ShakeDetector instance;

    private ShakeDetector(Context context) {
        initSensors(context);
        vibrator = (Vibrator) context.getSystemService(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
    }

    /**
     * 设置灵敏度
     *
     * @param sensitivity 灵敏度（值越小越灵敏）
     */
    public static void setSensitivity(int sensitivity) {
        //说明：值必须>0
        if (sensitivity > 0) {
            ShakeDetector.sensitivity = sensitivity;
        }
    }

    public static void getInstance() {
        if (instance == null) {
            instance = new ShakeDetector(Utils.getApp());
        }
    }

    /**
     * 初始化传感器
     *
     * @param context 上下文对象
     */
    private void initSensors(Context context) {
        sensorManager = (SensorManager) context.getSystemService(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                long currentEventTime = System.currentTimeMillis();
                // On the first event lastEventTime is 0, so diffTime spans the whole wall-clock
                // time and the speed is near zero; that event only seeds the previous readings.
                long diffTime = currentEventTime - lastEventTime;

                //对频率进行过滤，100毫秒内只检测一次
                if (diffTime < 100) {
                    return;
                }

                lastEventTime = currentEventTime;


                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];

                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;

                lastX = x;
                lastY = y;
                lastZ = z;

                //具体计算方法:  Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000
                double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
                if (speed >= sensitivity) {
                    long currTime = System.currentTimeMillis();

                    //限制一下摇动的频率
                    //这里设置1.5秒内只响应一次
                    long delta1 = 1500;
                    // lastShakeTime is updated only after a shake fires, so shakes ignored inside
                    // the cooldown do not extend it.
                    if (currTime - lastShakeTime < delta1) {
                        return;
                    }

                    Logger2.info(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""), com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));

                    SceneAdSdk.postUserEvent(com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""), com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O(""));


                    //设备震动
                    vibrate();

                    lastShakeTime = currTime;
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
    }

    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Three segments of 75, 150 and 75 ms at amplitudes 64, 255 and 64; the -1 repeat
            // index plays the waveform once.
            long[] pattern = {75, 150, 75};
            int[] amplitudes = {64, 255, 64};
            //VibrationEffect比较新，需要26
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, amplitudes, -1);
            vibrator.vibrate(vibrationEffect);
        } else {
            // Older devices get a single 300 ms vibration.
            vibrator.vibrate(300);
        }
    }

    /**
     * 启动加速度传感器
     */
    private void start() {
        if (isRegistered) {
            return;
        }
        if (sensorListener == null || sensorManager == null) {
            return;
        }

        isRegistered = true;
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, defaultSensor, SensorManager.SENSOR_DELAY_UI);
    }


    /**
     * 是否启用摇一摇功能
     * 配合用引用计数方式管理开关状态
     *
     * @param enable true -启动 false -停止
     */
    public static void setShakeEnabled(boolean enable) {
        if (instance == null) {
            getInstance();
        }
        if (enable) {
            // Example: two pages enable (0 to 1 starts, 1 to 2), the first disables (2 to 1, still
            // running) and the second disables (1 to 0, stops).
            if (refCount == 0) {
                //防止多次注册的问题
                instance.start();
            }
            refCount++;

            Logger2.info(logTag, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + refCount);
        } else {
            // A disable at zero is ignored, so extra disables never push the count negative.
            if (refCount > 0) {
                refCount--;

                if (refCount == 0) {
                    instance.stop();
                }

                Logger2.info(logTag, com.obraren.step_obraren.o0OOo0OO.oOO0Oo0O("") + refCount);
            }
        }
    }

    /**
     * 停止传感器监听
     */
    private void stop() {
        if (!isRegistered) {
            return;
        }
        if (sensorListener == null || sensorManager == null) {
            return;
        }

        isRegistered = false;
        sensorManager.unregisterListener(sensorListener);
    }
}
