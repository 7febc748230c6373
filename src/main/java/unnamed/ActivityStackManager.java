/*
 * Keeps a process-wide stack of activities so other code can read details of the page before the
 * current one. Callers add an activity with pushActivity and drop it with removeActivity. Both
 * previous-page getters read the second entry from the top, so they rely on the push order
 * matching the navigation order. A single eagerly created instance holds the stack.
 */
package unnamed;

import android.app.Activity;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.quavafen.stepaward.base.activity.BaseActivity;

import java.util.Stack;

public class ActivityStackManager {

    private Stack<Activity> activityStack = null;
    private static ActivityStackManager instance = new ActivityStackManager();

    public static boolean isBackground = false;

    public static ActivityStackManager getInstance() {

        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    private ActivityStackManager() {

        activityStack = new Stack<Activity>();
    }

    /**
     * 得到上一页面名称（标题）
     */
    public String getPreviousTitle() {

        // Needs at least two entries: with [A, B] on the stack, index size - 2 = 0 gives A. It
        // returns "" otherwise, or when that activity is not a BaseActivity.
        if (activityStack != null && !activityStack.empty() && activityStack.size() > 1) {
            Activity preActivity = activityStack.get(activityStack.size() - 2);
            if (preActivity instanceof BaseActivity && preActivity.getTitle() != null) {
                return (String) preActivity.getTitle();
            }
        }
        return "";
    }

    /**
     * 将activity移出这个栈
     */
    public void removeActivity(Activity activity) {

        if (activity != null && activityStack != null) {
            // Stack.remove(Object) drops only the first matching entry, so an activity pushed
            // twice stays on the stack once.
            activityStack.remove(activity);
        }
    }

    /**
     * 得到上一页面的 ScreenUrl
     */
    public String getPreviousScreenUrl() {

        // Uses the same two-entry rule, and returns "" unless the previous activity implements
        // ScreenAutoTracker.
        if (activityStack != null && !activityStack.empty() && activityStack.size() > 1) {
            Activity preActivity = activityStack.get(activityStack.size() - 2);
            if (preActivity instanceof ScreenAutoTracker) {
                return ((ScreenAutoTracker) preActivity).getScreenUrl();
            }
        }
        return "";
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {

        if (activity != null) {
            if (null == activityStack) {
                activityStack = new Stack<Activity>();
            }
            activityStack.push(activity);
        }
    }
}
