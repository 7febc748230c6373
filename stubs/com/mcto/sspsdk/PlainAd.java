// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the plain ad that every load answers with, and its plain view.
package com.mcto.sspsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.IntConsumer;

class PlainAd {
    /** The error code of a load that found no ad. */
    static final int ERROR_NO_AD = 2001;
    final String posId;
    final String title;
    final String imageUrl = "android.resource://android/drawable/ic_menu_gallery";
    final String iconUrl = "android.resource://android/drawable/sym_def_app_icon";
    boolean destroyed;

    PlainAd(String codeId) {
        this.posId = codeId;
        this.title = "Ad " + posId;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** An empty code id fails a load: onError on the main thread. */
    static boolean rejects(QyAdSlot slot, IntConsumer onError) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().trim().isEmpty()) {
            post(() -> onError.accept(ERROR_NO_AD));
            return true;
        }
        return false;
    }

    /** A plain view with the title; a tap runs onClick, the corner mark (when onClose is given) runs onClose. */
    FrameLayout makeView(Context context, Runnable onShown, final Runnable onClick, final Runnable onClose) {
        FrameLayout view = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(title);
        text.setBackgroundColor(0xFFEEEEEE);
        text.setTextColor(0xFF222222);
        text.setPadding(24, 24, 24, 24);
        view.addView(text, new FrameLayout.LayoutParams(-1, -2));
        if (onClick != null) {
            text.setOnClickListener(v -> onClick.run());
        }
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("\u00D7");
            close.setTextColor(0xFF222222);
            close.setPadding(16, 0, 16, 0);
            close.setOnClickListener(v -> onClose.run());
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        if (onShown != null) {
            whenShown(view, onShown);
        }
        return view;
    }

    /** Runs onShown once, when the view is attached to a window (soon if it already is). */
    void whenShown(View view, final Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (!destroyed) {
                    onShown.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
