/*
 * When given a CoordinatorLayout, turns off nested scrolling on the refresh content. It then
 * subscribes to offset changes of each direct AppBarLayout child and reports through StateListener
 * whether the bar is fully expanded and whether it is fully collapsed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 嵌套滑动辅助类，处理放在 CoordinatorLayout 中的刷新容器
 */

public class CoordinatorNestedScrollHelper {
    private static void attachOffsetListeners(ViewGroup viewGroup, StateListener callback) {
        // Only direct children are scanned, last to first, so an AppBarLayout nested deeper is not
        // found.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // With a scroll range of 200, offset 0 gives (true, false) and offset -200
                        // gives (false, true); offsets in between give (false, false).
                        callback.onStateChanged(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }

    /**
     * 禁用嵌套滚动并为 AppBarLayout 添加偏移监听。
     */
    public static void disableNestedScroll(View containerView, AdRefreshLayoutApi shouldRefreshLayout, StateListener listener) {
        try {
            if (containerView instanceof CoordinatorLayout) {
                ViewGroup container = (ViewGroup) containerView;
                shouldRefreshLayout.getRefreshContent().setEnableNestedScroll(false);
                attachOffsetListeners(container, listener);
            }
        } catch (Throwable t) {
        }
    }
}
