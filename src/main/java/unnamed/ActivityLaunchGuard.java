/*
 * Lifecycle listener that, when an Activity is created, may hide the app from the recents screen.
 * It acts only if a cached label exists, the lazy flag is unset, the config does not disable
 * exclusion, the store is dirty and not required, and the Activity's class is not in the config's
 * ignored list. In every other case it only logs, and the remaining lifecycle callbacks do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.utils.AppUtils2;
import com.obraren.tool.utils.DebugLog;

/**
 * @description: 根据开关配置，设置应用是否从最近的应用中排除
 */
public class ActivityLaunchGuard implements ActivityLifecycleDispatcher.ActivityLifecycleListener {

    @Override
    public void onAppStart(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onAppStop(Activity activity) {

    }

    @Override
    public void onActivityCreated2(Activity activity) {
        if (!TextUtils.isEmpty(SettingsStore.getCachedLabel())) {
            if (!SettingsStore.isLazyFlagSet()) {
                if (!AppBootstrap.getConfig().isExcludeDisabled()) {
                    if (SettingsStore.isDirty()) {

                        if (!SettingsStore.isRequired()) {
                            // 不在忽略列表中的页面才处理
                            if (AppBootstrap.getConfig().getIgnoredActivities() == null || !AppBootstrap.getConfig().getIgnoredActivities().contains(activity.getClass())) {
                                DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                                AppUtils2.excludeFromRecents(activity, AppBootstrap.getConfig().getIgnoredActivities());
                                return;
                            }
                        }
                    }
                }
            }
        }

        DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
