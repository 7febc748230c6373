/*
 * Shared router that finds the app's launcher activity class at run time from the package
 * manager's launch intent. It returns null when there is no launch intent, the intent has no
 * component, or the class cannot be loaded.
 */
package com.obraren.tool.bucket;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * 模块路由：给各模块提供应用的入口界面
 */
public class ModuleRouter {
    private static final ModuleRouter ROUTER = new ModuleRouter();

    public static ModuleRouter router() {
        return ROUTER;
    }

    /**
     * 应用的入口界面（启动器里的界面）
     */
    public Class<?> mainActivityClass() {
        Application app = Utils.getApp();
        // The launch intent is null when the package declares no launcher entry.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
