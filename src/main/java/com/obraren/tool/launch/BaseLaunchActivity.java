/*
 * Launch-screen base that sets the layout, runs the subclass's splash, and on the first result
 * opens the next page and finishes. In handleResult, the finished flag and isFinishing turn
 * repeated or late results into no-ops. A null result counts as no ad shown.
 */
package com.obraren.tool.launch;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.Callback2;

/**
 * 启动页基类：先走闪屏（开屏广告），结束后进入下一个页面
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    /**
     * Set on the first accepted result, so goNext runs at most once.
     */
    private boolean finished;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        showSplash(new BooleanResultInvoker(this));
    }

    /**
     * 启动页布局
     */
    protected abstract int getLayoutId();

    /**
     * 展示闪屏，结束时回调是否展示了开屏广告
     */
    protected abstract void showSplash(Callback2 onFinished);

    /**
     * 闪屏结束后打开的页面
     */
    protected abstract void goNext(boolean adShown);

    public void handleResult(Boolean adShown) {
        if (finished || isFinishing()) {
            return;
        }
        finished = true;
        goNext(adShown != null && adShown);
        finish();
    }
}
