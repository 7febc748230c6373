/*
 * Scroll-direction and hit-test helpers for deciding touch handling in nested views. canScrollUp
 * and canScrollDown check whether a view can still move, using canScrollVertically from API 14 and
 * list child positions or scrollY below that. isTransformedPointInView maps a parent-space point
 * into a child's frame. canHandleTouch and canScrollRecursive walk down into the child under the
 * point, shifting the shared PointF into each child's coordinates and restoring it on return.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ScrollUtils {

    /**
     * View是否可以向上滑动
     *
     * @param view View
     * @return 是否可以向上滑动
     */
    public static boolean canScrollUp(@NonNull View view) {
        // Below API 14, a list can scroll up when it has children and either the first visible
        // position is past 0 or the first child's top is above the top padding.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (((AbsListView) view).getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < view.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }

    /**
     * View是否可以向下滑动
     *
     * @param view View
     * @return 是否可以向下滑动
     */
    public static boolean canScrollDown(@NonNull View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // Below API 14, a list counts as scrollable down when the last visible position is
                // less than childCount - 1 or the last child's bottom is greater than the bottom
                // padding value.
                final int childCount = absListView.getChildCount();
                return childCount > 0
                        && (absListView.getLastVisiblePosition() < childCount - 1 || absListView
                        .getChildAt(childCount - 1)
                        .getBottom() > view.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            return view.canScrollVertically(1);
        }
    }

    /**
     * 判断触摸点是否在View内
     *
     * @param parent      触摸点归属的View
     * @param child       尝试消费触摸事件的View
     * @param x           触摸点x坐标
     * @param y           触摸点y坐标
     * @param offsetPoint 命中时写入的坐标偏移，可为null
     * @return 触摸点是否在View内
     */
    public static boolean isTransformedPointInView(@NonNull View parent, @NonNull final View child, float x, float y, PointF offsetPoint) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Example: the parent is scrolled by (0,100) and the child sits at left 20, top 50, size
        // 100x200. A touch at (30,80) maps to (30-20, 80+100-50) = (10,130), which is a hit, and
        // offsetPoint becomes (-20,50).
        final float[] localXY = new float[]{x, y};
        localXY[0] += parent.getScrollX() - child.getLeft();
        localXY[1] += parent.getScrollY() - child.getTop();

        // The left and top edges count as inside; the right and bottom edges, at width and height,
        // do not.
        final boolean hit = localXY[0] >= 0 && localXY[1] >= 0 && localXY[0] < child.getWidth() && localXY[1] < child.getHeight();
        if (hit && offsetPoint != null) {
            offsetPoint.set(localXY[0] - x, localXY[1] - y);
        }
        return hit;
    }

    /**
     * 判断是否应该消费触摸事件
     *
     * @param tree  尝试消费触摸事件的View
     * @param point 触摸点
     * @return 是否应该消费触摸事件
     */
    public static boolean canHandleTouch(@NonNull View tree, PointF point) {
        // A visible view that can still scroll up refuses the touch at once, before any children
        // are examined.
        if (canScrollUp(tree) && tree.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!(tree instanceof ViewGroup) || point == null) {
            return true;
        }

        final ViewGroup group = (ViewGroup) tree;
        final int count = group.getChildCount();
        final PointF offsetPoint = new PointF();
        // Children are tested from last to first, so the child drawn on top at that point is the
        // one chosen.
        for (int i = count; i > 0; i--) {
            final View child = group.getChildAt(i - 1);
            if (isTransformedPointInView(group, child, point.x, point.y, offsetPoint)) {
                // A child tagged "fixed" under the point refuses the touch for the whole subtree.
                if ("fixed".equals(child.getTag())) {
                    return false;
                }
                // The point is shifted into the child's frame for the recursive call and then
                // shifted back, so the caller's PointF is unchanged afterwards.
                point.offset(offsetPoint.x, offsetPoint.y);
                final boolean handleTouch = canHandleTouch(child, point);
                point.offset(-offsetPoint.x, -offsetPoint.y);
                return handleTouch;
            }
        }
        // No visible child lies under the point, so this group takes the touch.
        return true;
    }

    /**
     * 判断是否应该消费触摸事件
     *
     * @param tree             尝试消费触摸事件的View
     * @param point            触摸点
     * @param alwaysDisallowed 未命中子View时是否总是返回true
     * @return 是否应该消费触摸事件
     */
    public static boolean canScrollRecursive(@NonNull View tree, PointF point, boolean alwaysDisallowed) {
        // The downward counterpart: a visible view that can still scroll down returns false
        // straight away.
        if (canScrollDown(tree) && tree.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Descent stops at a non-group, a null point, or a view that ViewUtils2 reports as a
        // scroll boundary. The result is then true when alwaysDisallowed is set, otherwise whether
        // this view can scroll up.
        if (!(tree instanceof ViewGroup) || point == null || ViewUtils2.isScrollBoundary(tree)) {
            return alwaysDisallowed || canScrollUp(tree);
        }

        final ViewGroup group = (ViewGroup) tree;
        final int count = group.getChildCount();
        final PointF offsetPoint = new PointF();
        // Unlike canHandleTouch, this loop scans from first to last, so the lowest-index child
        // containing the point is chosen.
        for (int i = 0; i < count; i++) {
            final View child = group.getChildAt(i);
            if (isTransformedPointInView(group, child, point.x, point.y, offsetPoint)) {
                if ("fixed".equals(child.getTag())) {
                    return false;
                }
                point.offset(offsetPoint.x, offsetPoint.y);
                final boolean handleTouch = canScrollRecursive(child, point, alwaysDisallowed);
                point.offset(-offsetPoint.x, -offsetPoint.y);
                return handleTouch;
            }
        }
        return alwaysDisallowed || canScrollUp(tree);
    }
}
