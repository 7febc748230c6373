/*
 * Relays Android activity lifecycle callbacks to registered listeners and to a message bus, and
 * tracks when the app as a whole moves to the foreground or background. install must be called
 * once with the Application to hook the callbacks; listeners added through addListener are stored
 * in a shared static list that every dispatch method walks. A stored integer counter goes up on
 * each start and down on each stop, and a stored boolean records whether the last stop left it at
 * zero. The next start reads that boolean to decide whether to report an app start.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.core.bus.MessageBus;
import com.obraren.tool.utils.AppUtils2;
import com.obraren.tool.utils.ConnectivityHelper;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.MmkvStore;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分发Activity生命周期事件，以及应用切换到前台、后台的事件。
 * <p>
 * 通过addListener注册ActivityLifecycleListener，
 * 并调用install传入Application。
 */
public class ActivityLifecycleDispatcher {
    /**
     * Decoded once at class load and used by install to reset the stored values at startup.
     */
    private static final String activityCountKey=StringDecoder.decode("");
    private static final String backgroundFlagKey=StringDecoder.decode("");
    /**
     * Copy-on-write list: each dispatch loop iterates over a snapshot, so a listener added while a
     * dispatch is running causes no ConcurrentModificationException and is not called during that
     * pass.
     */
    private static CopyOnWriteArrayList<ActivityLifecycleListener> listeners=new CopyOnWriteArrayList<>();

    public static void install(final Application application) {
        // Only the process whose name equals the package name resets the stored values; other
        // processes of the same app skip the reset and leave the existing values in place.
        if (application.getPackageName().equals(AppUtils2.getCurrentProcessName())) {
            //主进程中重置activity计数与后台标记
            MmkvStore.putInteger(activityCountKey,0);
            MmkvStore.putBoolean(backgroundFlagKey,false);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Listeners run before the bus post; each callback posts its own integer code to
                // MessageBus.
                dispatchActivityCreated(activity);
                MessageBus.post(StringDecoder.decode(""), 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {

                SwitchState.setFirstFlag(true);
                DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("")+activity.getClass().getCanonicalName());
                MessageBus.post(StringDecoder.decode(""), 2);

                // Reads the stored integer, adds one and writes it back in a single statement,
                // before it is read again below.
                MmkvStore.putInteger(StringDecoder.decode(""), MmkvStore.getInt(StringDecoder.decode(""),0) + 1);
                int activityCount = MmkvStore.getInt(StringDecoder.decode(""),0);
                // A value of exactly 1 means this is the first started activity, so connectivity
                // handling is switched to foreground; later starts at 2 or more skip this.
                if (activityCount == 1) {
                    ConnectivityHelper.setForeground(true);
                }
                boolean isFromBackground = MmkvStore.getBoolean(StringDecoder.decode(""),false);
                if (isFromBackground) {
                    DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
                    // The flag is cleared before notifying, so only the first start after going to
                    // the background dispatches onAppStart and posts code 11.
                    MmkvStore.putBoolean(StringDecoder.decode(""),false);
                    notifyAppStart(activity);
                    //发送app启动事件
                    MessageBus.post(StringDecoder.decode(""), 11);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("")+activity.getClass().getCanonicalName());
                MessageBus.post(StringDecoder.decode(""), 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("")+activity.getClass().getCanonicalName());
                MessageBus.post(StringDecoder.decode(""), 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("")+activity.getClass().getCanonicalName());
                MessageBus.post(StringDecoder.decode(""), 5);
                // Decrements the stored count and writes it back; the boolean is true only when
                // the result is 0. Example: with two started activities, stopping one stores 1 and
                // false, and stopping the other stores 0 and true, which then dispatches
                // onAppStop.
                int activityCount = MmkvStore.getInt(StringDecoder.decode(""),0) - 1;
                MmkvStore.putInteger(StringDecoder.decode(""), activityCount);
                MmkvStore.putBoolean(StringDecoder.decode(""), activityCount == 0);
                if (activityCount == 0) {
                    DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode(""));
                    dispatchAppStop(activity);
                    ConnectivityHelper.setForeground(false);
                    MessageBus.post(StringDecoder.decode(""), 12);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchActivityDestroyed(activity);
                MessageBus.post(StringDecoder.decode(""), 6);
            }
        });
    }

    /**
     * Duplicates are rejected using the list's equals-based contains, so registering the same
     * listener twice calls it only once per event.
     */
    public static void addListener(ActivityLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Package-private entry point that forwards to the private onAppStart dispatch.
     */
    static void notifyAppStart(Activity activity) {
        dispatchAppStart(activity);
    }

    private static void dispatchActivityDestroyed(Activity activity) {
        // Null entries are skipped, so a null registered through addListener never reaches a call.
        for (ActivityLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityDestroyed(activity);
            }
        }
    }

    private static void dispatchAppStop(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onAppStop(activity);
            }
        }
    }

    private static void dispatchActivityCreated(Activity activity) {

        for (ActivityLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityCreated2(activity);
            }
        }
    }

    private static void dispatchAppStart(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onAppStart(activity);
            }
        }
    }

    /**
     * Implementations get per-activity create and destroy events plus app-level start and stop
     * events, all on the thread that delivers the platform callbacks.
     */
    public interface ActivityLifecycleListener {
        void onActivityCreated2(Activity activity);
        void onActivityDestroyed(Activity activity);

        void onAppStart(Activity activity);

        void onAppStop(Activity activity);
    }
}
