// Stand-in for the Sigmob ad SDK (com.sigmob.windad): the plain ad that every load answers with, and its plain view.
package com.sigmob.windad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlainAd {
    public final String posId;
    public final String title;
    public final String description;
    public final String imageUrl = "android.resource://android/drawable/ic_menu_gallery";
    public final String iconUrl = "android.resource://android/drawable/sym_def_app_icon";
    public boolean destroyed;

    public PlainAd(String placementId) {
        this.posId = placementId;
        this.title = "Ad " + posId;
        this.description = "Plain ad for slot " + posId;
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** An empty placement id fails a load. */
    public static boolean isEmpty(String placementId) {
        return placementId == null || placementId.trim().isEmpty();
    }

    public static WindAdError noAdError() {
        return new WindAdError(600100, "no ad for an empty placement id");
    }

    /** A plain view with the title; a tap runs onClick, the corner mark (when onClose is given) runs onClose. */
    public FrameLayout makeView(Context context, Runnable onShown, final Runnable onClick, final Runnable onClose) {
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
    public void whenShown(View view, final Runnable onShown) {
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
