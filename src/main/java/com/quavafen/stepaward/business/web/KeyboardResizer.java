/*
 * Keeps the activity's content above the soft keyboard by resizing it on every global layout pass.
 * assist builds an instance that registers a listener on the first child of the content frame, and
 * that listener keeps the instance reachable. On each pass the window's visible height is compared
 * with the last one. Only when it has changed is the child's layout height set and a new layout
 * requested.
 */
package com.quavafen.stepaward.business.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quavafen.stepaward.base.utils.DeviceUtils;

import java.lang.ref.WeakReference;

/**
 * 键盘事件传递的webview中，有个问题，WebView自身不会对键盘的弹出做出处理操作，
 * 当出现输入框底部被键盘遮挡时，此时要用户手动去滚动界面。<br/>
 * 解决思路，通过监听布局的变化，计算出键盘的高度，动态设置布局高度，达到布局不被键盘遮挡
 */
public class KeyboardResizer {

    /**
     * 当前ContentView的参数，我们通过改变它的height，来达到动态设置布局高度的效果
     */
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * 记录上一次ContentView的可见高度，如果两次高度一样，就不进行计算
     */
    private int lastVisibleHeight;

    /**
     * 是否是全屏显示
     */
    private boolean isFullscreen;

    /**
     * First child of android.R.id.content; when it is null the constructor returns early and
     * adjustLayout does nothing.
     */
    private View contentView;

    private Activity activity;

    /**
     * 通过Activity的android.R.id.content
     */
    private KeyboardResizer(Activity activity, boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        WeakReference<Activity> mWeakReference = new WeakReference<Activity>(activity);
        this.activity = mWeakReference.get();

        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        if (contentView == null) {
            return;
        }

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });

        // The child sits in the content FrameLayout, which is why its params are cast to
        // FrameLayout.LayoutParams.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 计算当前contentview可见区域的高度
     */
    private int getVisibleHeight() {
        if (contentView == null) {
            return 0;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 辅助类，传递activity对象
     *
     * @param activity
     * @param isFullscreen 是否是全屏
     */
    public static void assist(Activity activity, boolean isFullscreen) {
        new KeyboardResizer(activity, isFullscreen);
    }

    /**
     * 界面动态更新算法。关键 int heightDifference = contentHeight - visibleHeight;
     */
    private void adjustLayout() {
        if (contentView == null || contentLayoutParams == null || activity == null) {
            return;
        }

        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            //用户界面的大小
            Rect screenRect = new Rect();
            contentView.getRootView().getWindowVisibleDisplayFrame(screenRect);
            int contentHeight = screenRect.bottom - screenRect.top;

            // Outside fullscreen the status bar height is added back, so the target height covers
            // the whole screen rather than only the visible frame.
            if (!isFullscreen) {
                contentHeight += DeviceUtils.getStatusBarHeight(activity);
            }

            int heightDifference = contentHeight - visibleHeight;

            // A gap larger than a quarter of the height is taken as the keyboard. Example:
            // contentHeight 2000 and visibleHeight 1200 give a difference of 800, which is more
            // than 500, so the height becomes 1200; a gap of 100 keeps 2000.
            if (heightDifference > (contentHeight / 4)) {
                contentLayoutParams.height = contentHeight - heightDifference;
            } else {
                contentLayoutParams.height = contentHeight;
            }
            contentView.requestLayout();

            // Stored after the change so that later passes with the same visible height are
            // ignored, including the pass that requestLayout triggers.
            lastVisibleHeight = visibleHeight;
        }
    }
}
