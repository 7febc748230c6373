package com.quavafen.stepaward.module.lauch;

import android.content.Intent;

import com.obraren.tool.launch.BaseLaunchActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.main.MainActivity;

import unnamed.Callback2;

/**
 * 启动页：闪屏后进入首页
 */
public class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void showSplash(Callback2 onFinished) {
        onFinished.invoke(false);
    }

    @Override
    protected void goNext(boolean adShown) {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }
}
