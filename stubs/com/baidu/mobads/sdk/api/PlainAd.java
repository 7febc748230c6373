// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): the plain ad every load answers with, and its view.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class PlainAd {
    /** The plain ad's eCPM, in cents. */
    static final int ECPM = 100;
    final String posId;
    final String title;
    final String description;
    final String imageUrl = "android.resource://android/drawable/ic_menu_gallery";
    final String iconUrl = "android.resource://android/drawable/sym_def_app_icon";
    boolean destroyed;

    PlainAd(String posId) {
        this.posId = posId;
        this.title = "Ad " + posId;
        this.description = "Plain ad for slot " + posId;
    }

    String ecpmLevel() {
        return String.valueOf(ECPM);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** An empty ad place id fails a load. */
    static boolean isEmpty(String adPlaceId) {
        return adPlaceId == null || adPlaceId.trim().isEmpty();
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
