/*
 * Extends the base render with a countdown text, which renderCountdownTime overwrites with the
 * plain number.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自渲染插屏广告的基本样式: 在基本样式上多一个倒计时
 */
public class BaseInteractionAdRender extends BaseNativeAdRender implements IInteractionAdRender {

    private final TextView countdownTV;

    public BaseInteractionAdRender(Context context, ViewGroup parent) {
        super(context, parent);
        countdownTV = new TextView(context);
        // Index 0 puts the countdown above the header row in the vertical container.
        adContainer.addView(countdownTV, 0);
    }

    @Override
    public TextView getCountdownTV() {
        return countdownTV;
    }

    @Override
    public void renderCountdownTime(int time) {
        // For example 5 shows "5"; no unit or bounds are applied.
        countdownTV.setText(String.valueOf(time));
    }
}
