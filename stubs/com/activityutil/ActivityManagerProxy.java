// Stand-in for the background activity-start library (com.activityutil): holds the app's foreground handler.
package com.activityutil;

public final class ActivityManagerProxy {
    public static final ActivityManagerProxy INSTANCE = new ActivityManagerProxy();
    private ForegroundHandler proxy;

    private ActivityManagerProxy() {
    }

    public void setProxy(ForegroundHandler proxy) {
        this.proxy = proxy;
    }

    public ForegroundHandler getProxy() {
        return proxy;
    }

    public interface Callback {
        void onResult(LaunchContext context);
    }
}
