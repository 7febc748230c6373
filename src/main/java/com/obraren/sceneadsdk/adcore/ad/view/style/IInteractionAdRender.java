/*
 * Render contract for interstitials: the native contract plus a countdown view and its update.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.widget.TextView;

/**
 * 插屏自渲染样式: 多一个倒计时
 */
public interface IInteractionAdRender extends INativeAdRender {

    TextView getCountdownTV();

    void renderCountdownTime(int time);
}
