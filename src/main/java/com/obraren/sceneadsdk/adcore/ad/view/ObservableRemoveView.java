/*
 * A placeholder view that tells an optional listener when it is detached from its window, for
 * example when it is removed from an attached parent.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.view.View;

/**
 * 占位视图: 从窗口上移除时通知监听
 */
public class ObservableRemoveView extends View {

    private RemoveListener removeListener;

    public ObservableRemoveView(Context context) {
        super(context);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With no listener set, the detach passes silently.
        if (removeListener != null) {
            removeListener.onRemoved();
        }
    }

    public interface RemoveListener {
        void onRemoved();
    }
}
