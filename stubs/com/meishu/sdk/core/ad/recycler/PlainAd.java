// Stand-in for the Meishu ad SDK (com.meishu.sdk): the plain ad that every load answers with.
package com.meishu.sdk.core.ad.recycler;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

class PlainAd {
    /** The plain ad's eCPM, in cents. */
    static final int ECPM = 100;
    final String title;
    final String description;
    final String imageUrl = "android.resource://android/drawable/ic_menu_gallery";
    final String iconUrl = "android.resource://android/drawable/sym_def_app_icon";
    boolean destroyed;

    PlainAd(String posId) {
        this.title = "Ad " + posId;
        this.description = "Plain ad for slot " + posId;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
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
