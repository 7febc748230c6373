// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): listener for the splash's click-eye step.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();
}
