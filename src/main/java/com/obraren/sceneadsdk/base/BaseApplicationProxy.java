/*
 * Keeps the Application passed to init in a static field and hands it out as a Context; getContext
 * returns null until init has run.
 */
package com.obraren.sceneadsdk.base;

import android.app.Application;
import android.content.Context;

/**
 * SDK 持有的 Application
 */
public final class BaseApplicationProxy {

    private static Application sApplication;

    private BaseApplicationProxy() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
