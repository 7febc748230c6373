/*
 * Calls a RemoveListener when a view leaves a container, in one of two ways. Given a child, it
 * watches the container's hierarchy changes for that exact child. Without one, it adds a marker
 * ObservableRemoveView and relays that view's removal callback. Exceptions thrown by the observer
 * are swallowed in both cases.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.ObservableRemoveView;

/**
 * 子View移除监听
 *
 */
public class ChildRemovalObserver {

    // 传入child时监听该子View的移除，否则插入一个占位View并监听其移除
    public static void observeChildRemoval(ViewGroup container, final View child, final ObservableRemoveView.RemoveListener observer) {
        if (container == null) {
            return;
        }

        if (child != null) {
            // Setting this listener replaces any hierarchy change listener the container already
            // had. Only removals are acted on.
            container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {

                }

                @Override
                public void onChildViewRemoved(View parent, View removeChild) {
                    // Compares by reference, so only the same child instance triggers the
                    // callback.
                    if (observer != null && child == removeChild) {
                        try {
                            observer.onRemoved();
                        } catch (Exception e) {
                            // 忽略回调中的异常
                        }
                    }
                }
            });
        }
        else {
            ObservableRemoveView removeView = new ObservableRemoveView(container.getContext());
            // The two zeros are width and height, so the marker view takes no space in the layout.
            container.addView(removeView, 0, 0);
            removeView.setRemoveListener(new ObservableRemoveView.RemoveListener() {
                @Override
                public void onRemoved() {
                    if (observer != null) {
                        try {
                            observer.onRemoved();
                        } catch (Exception e) {
                            // 忽略回调中的异常
                        }
                    }
                }
            });
        }
    }
}
