/*
 * Process-wide singleton that implements JsonEventSink by passing report and flush on to an
 * XmsensorsUrlProvider built from the first Context it is given. registerLifecycleCallbacks adds
 * an application activity-lifecycle listener that counts started minus stopped activities. That
 * listener flushes the delegate on every stop that leaves the count at zero or below.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;

import org.json.JSONObject;

/**
 * 事件发送管理器，在所有Activity都进入后台时刷新缓存的事件。
 */
public final class FlushManager implements JsonEventSink {

    private final JsonEventSink instance;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FlushManager sSensorsFlush;

    private FlushManager(Context context) {
        instance = new XmsensorsUrlProvider(context);
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance whatever context is passed.
     */
    public static FlushManager getInstance(Context context) {
        if (sSensorsFlush == null) {
            synchronized (FlushManager.class) {
                if (sSensorsFlush == null) {
                    sSensorsFlush = new FlushManager(context);
                }
            }
        }
        return sSensorsFlush;
    }

    /**
     * Each call registers a separate callback with its own counter, so two calls make every
     * qualifying stop flush twice.
     */
    public void registerLifecycleCallbacks() {
        ModuleService.getService(IModuleSceneAdService.class).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int activeActivityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                // Example: two activities start (count 2); the first stops (count 1) and nothing
                // happens; the second stops (count 0) and flush runs. If this is registered after
                // activities have already started, the count can go negative, and every such stop
                // flushes.
                if (activeActivityCount > 0) {
                    return;
                }
                flush();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        instance.flush();
    }

    @Override
    public void report(String eventName, JSONObject jsonEventObj) {
        instance.report(eventName,jsonEventObj);
    }
}
