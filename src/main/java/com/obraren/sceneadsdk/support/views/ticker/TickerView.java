/*
 * Text view that counts from the shown number to the new one over a ValueAnimator when both texts
 * parse as long integers; any other text is set at once. Each setText cancels a running count
 * first, so only the latest target is animated. The duration defaults to 350 ms, and an
 * interpolator is applied only if one was set.
 */
package com.obraren.sceneadsdk.support.views.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 数字滚动文字：数字变化时从旧值滚到新值
 */
public class TickerView extends AppCompatTextView {

    private long animationDuration = 350L;
    private Interpolator animationInterpolator;
    /**
     * The running count, or null when idle; it is kept so the next setText can cancel it.
     */
    private ValueAnimator animator;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        setText(text, true);
    }

    public void setText(String text, Boolean animate) {
        // Cancelling first keeps an older count from writing its numbers over the new text.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        long from;
        long to;
        // The start value is whatever is displayed now, even a mid-count number after a cancel;
        // text such as "1,200" or "abc" fails to parse and is set without animation.
        try {
            from = Long.parseLong(getText().toString());
            to = Long.parseLong(text);
        } catch (NumberFormatException e) {
            super.setText(text);
            return;
        }
        if (animate == null || !animate || from == to) {
            super.setText(text);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        if (animationInterpolator != null) {
            animator.setInterpolator(animationInterpolator);
        }
        // Each frame shows from + round((to − from) × value): counting from 100 to 200, a value of
        // 0.25 shows 125. Once the fraction reaches 1 the exact target is written, so rounding
        // cannot leave the final text off.
        animator.addUpdateListener(a -> super.setText(String.valueOf(a.getAnimatedFraction() >= 1f
                ? to : from + Math.round((to - from) * (double) (float) a.getAnimatedValue()))));
        animator.start();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }
}
