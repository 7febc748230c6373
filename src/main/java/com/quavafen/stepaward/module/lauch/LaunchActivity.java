/*
 * Splash screen that leads into the home page. On first start it waits for the ad SDK's privacy
 * consent. On agreement it marks the app as launched and initialises the SDK. Only then does it
 * report the splash as finished, and goNext opens MainActivity.
 */
package com.quavafen.stepaward.module.lauch;

import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementListener;
import com.obraren.tool.launch.BaseLaunchActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.StepAwardApplication;
import com.quavafen.stepaward.module.main.MainActivity;

import unnamed.Callback2;

/**
 * 启动页：闪屏后进入首页；首次启动时先经广告 SDK 征得用户对隐私协议的同意，同意后 SDK 完成初始化
 */
public class LaunchActivity extends BaseLaunchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void showSplash(Callback2 onFinished) {
        // An SDK that is already initialised means consent was given before, so the splash
        // finishes at once without the dialog.
        if (SceneAdSdk.isSdkInitialized()) {
            onFinished.invoke(false);
            return;
        }
        SceneAdSdk.loginWithCallback(this, new PrivacyAgreementListener() {
            @Override
            public void onAgree() {
                // The launch mark and SDK initialisation both run before onFinished. The next
                // screen starts with the SDK ready.
                StepAwardApplication.markLaunched(LaunchActivity.this);
                SceneAdSdk.initAdSdk(getApplication(), SceneAdSdk.getAdParams());
                onFinished.invoke(false);
            }

            @Override
            public void onReject(int contentType) {
                // 0 弹出隐私协议, 1 用户同意, 2 用户拒绝: 拒绝时不进入应用
                if (contentType == 2) {
                    // Any other contentType leaves the page open without calling onFinished, so it
                    // waits for a later callback.
                    finish();
                }
            }
        });
    }

    @Override
    protected void goNext(boolean adShown) {
        // Copies any extras from the launching intent, so MainActivity receives the same launch
        // arguments. With no extras, the new intent carries none.
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }
}
