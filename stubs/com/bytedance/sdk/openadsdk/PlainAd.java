// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the plain ad that every load answers with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PlainAd {
    final String codeId;
    final String title;
    final String description;
    final String imageUrl = "android.resource://android/drawable/ic_menu_gallery";
    final String iconUrl = "android.resource://android/drawable/sym_def_app_icon";
    final Map<String, Object> extra = new HashMap<>();
    boolean destroyed;

    PlainAd(AdSlot slot) {
        codeId = slot.getCodeId();
        title = "Ad " + codeId;
        description = "Plain ad for slot " + codeId;
        extra.put("request_id", UUID.randomUUID().toString());
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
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

    /** Runs onShown once, when the view is attached to a window (at once if it already is). */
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

    /** Checks the slot of a load: an empty code id fails it through onError. */
    static boolean rejects(AdSlot slot, ErrorSink sink) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().trim().isEmpty()) {
            post(() -> sink.onError(40006, "code id is empty"));
            return true;
        }
        return false;
    }

    static <T> List<T> one(T ad) {
        List<T> list = new java.util.ArrayList<>();
        list.add(ad);
        return list;
    }

    interface ErrorSink {
        void onError(int code, String message);
    }
}
