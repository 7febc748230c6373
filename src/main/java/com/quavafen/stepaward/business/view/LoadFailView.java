/*
 * Builds a vertical, centred failure view in code: a message text above a retry button. A tap on
 * the button is forwarded to the registered OnRefreshListener. showFail and hide only switch
 * visibility between VISIBLE and GONE, so the caller decides when the view appears.
 */
package com.quavafen.stepaward.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * 加载失败页：提示加载失败，点击重试
 */
public class LoadFailView extends LinearLayout {

    private OnRefreshListener onRefreshListener;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(R.string.load_fail_message);
        addView(tvMessage);

        Button btnRetry = new Button(context);
        btnRetry.setText(R.string.load_fail_retry);
        // The listener is read at click time, so a later setOnRefreshListener takes effect at
        // once. With no listener a tap does nothing.
        btnRetry.setOnClickListener(v -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        });
        addView(btnRetry);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void showFail() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
