/*
 * Holds the running Application in one eagerly created instance. instance() and getInstance()
 * return the same object, and application() and getContext() return the same Application, which is
 * null until init runs.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Application;
import android.content.Context;

/**
 * 应用全局入口：保存运行中的 Application，由 Application 创建时设置
 */
public class CommonApp {

    private static final CommonApp INSTANCE = new CommonApp();

    private Application application;

    private CommonApp() {
    }

    public static CommonApp instance() {
        return INSTANCE;
    }

    public static CommonApp getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}
