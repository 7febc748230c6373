/*
 * A single-line text view whose text scrolls as a marquee without end. Scrolling runs only while
 * the view is selected, so resumeScroll and pauseScroll toggle the selected state.
 */
package com.quavafen.stepaward.module.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文字：可暂停、恢复滚动
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    public void resumeScroll() {
        // A TextView runs its marquee only while selected or focused, so selecting it starts the
        // scroll without taking focus.
        setSelected(true);
    }

    public void pauseScroll() {
        setSelected(false);
    }
}
