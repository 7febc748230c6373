/*
 * Turns a view's touches into clicks: it takes over the view's touch listener when constructed and
 * passes lifts inside the view to the click listener, until release hands the touch listener back
 * as null.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 接管一个 view 的触摸: 按下并在 view 内抬起算一次点击, 交给点击监听
 */
public class ViewClickHelper implements View.OnTouchListener {

    private final View view;
    private View.OnClickListener clickListener;

    public ViewClickHelper(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void release() {
        view.setOnTouchListener(null);
        clickListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift position counts, edges included: on a 100 px wide view x = 100 is a click
        // and x = 101 is not.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null
                && event.getX() >= 0 && event.getX() <= v.getWidth()
                && event.getY() >= 0 && event.getY() <= v.getHeight()) {
            clickListener.onClick(v);
        }
        // Every event is consumed, so the view's own click handling does not run while the helper
        // is attached.
        return true;
    }
}
