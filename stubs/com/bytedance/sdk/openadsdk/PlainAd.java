// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): the plain ad that every load answers with.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
    TTAppDownloadListener downloadListener;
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

    /** A plain view showing the title; onShown runs once the view is on screen. */
    View makeView(Context context, Runnable onShown) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setTextColor(0xFF222222);
        view.setPadding(24, 24, 24, 24);
        whenShown(view, onShown);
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
