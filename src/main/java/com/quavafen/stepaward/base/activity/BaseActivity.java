/*
 * Registers each activity with ActivityStackManager when it is created and removes it when it is
 * destroyed, so the stack holds the activities that have not been destroyed yet.
 */
package com.quavafen.stepaward.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityStackManager;

/**
 * 页面基类：进入页面栈，销毁时移出
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityMarker {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack no longer lists the activity while the
        // framework tears it down.
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
