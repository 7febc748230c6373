/*
 * Hands the given context to several static holders and sets ForegroundLauncher.instance as the
 * proxy on ActivityManagerProxy.
 */
package unnamed;

import android.content.Context;

import com.activityutil.ActivityManagerProxy;

public class SdkInitializer {
    public static void initSdk(Context context) {
        AppContextProvider.setAppContext(context);
        GuardNotifier.appContext = context;
        ActivityManagerProxy.INSTANCE.setProxy(ForegroundLauncher.instance);
        AliveConfigLoader.appContext = context;
    }
}
