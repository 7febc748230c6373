/*
 * In debug builds, tracks three checklist items and shows a CheckStandardDialog listing them once
 * if they are not all marked done. The first onActivityResumed call records a start time. A later
 * resume more than 20 seconds after it reads a persisted flag; if the flag is unset, the report is
 * shown when needed and the flag is set. markItemDone flags items by their order, and buildReport
 * joins their text for the dialog.
 */
package com.obraren.sceneadsdk.standard;

import android.app.Activity;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Func: 审核模板对话框管理器
 * <p>
 * 注意：该功能只在Debug模式下生效
 */

public class StandardDialogManager {

    private static volatile StandardDialogManager instance;
    /**
     * Elapsed-realtime start of the 20-second wait; -1 means the wait has not started.
     */
    private long startElapsed = -1;
    /**
     * Set once the check has run in this process, or when the persisted flag says it already ran.
     * Either way, all later checks are skipped.
     */
    private boolean shown = false;

    private List<StandardItem> items = new ArrayList<>();

    public static StandardDialogManager getInstance() {
        if (instance == null) {
            synchronized (StandardDialogManager.class) {
                if (instance == null) {
                    instance = new StandardDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Items get ids 1 to 3 and orders 0 to 2. markItemDone matches on order, so markItemDone(1)
     * checks the item with id 2.
     */
    private StandardDialogManager() {
        items.add(new StandardItem(1, 0, StringDecoder.decode(""), StringDecoder.decode(""), false));
        items.add(new StandardItem(2, 1, StringDecoder.decode(""), StringDecoder.decode(""), false));
        items.add(new StandardItem(3, 2, StringDecoder.decode(""), StringDecoder.decode(""), false));
    }

    public boolean isAllDone() {
        for (StandardItem item : instance.items) {
            // Returns false at the first unchecked item, so the result is true only when every
            // item is checked.
            if (!item.checked) {
                return false;
            }
        }
        return true;
    }

    public static String buildReport() {
        getInstance();
        StringBuffer str = new StringBuffer();
        // next counts the items already appended, so a newline goes between entries but not before
        // the first or after the last.
        int next = 0;
        for (StandardItem item : instance.items) {
            if (next != 0) {
                str.append("\n");
            }
            next++;
            str.append(item.toString());
        }
        return str.toString();
    }

    /*
     *  Activity 恢复时回调
     * */
    public static void onActivityResumed(Activity activity) {
        if (!SceneAdSdk.isDebug()) {
            return;
        }

        getInstance();

        if (instance.shown) {
            return;
        }

        // A value of 0 or less means no start time yet, so the first resume only records it and
        // returns.
        if (instance.startElapsed <= 0) {
            // 记录开始时间
            instance.startElapsed = SystemClock.elapsedRealtime();
            return;
        }

        // 检测时间差
        if (SystemClock.elapsedRealtime() - instance.startElapsed > 20000) {
            SharePrefenceUtils prefenceUtils = new SharePrefenceUtils(activity.getApplicationContext(), StringDecoder.decode(""));

            instance.shown = prefenceUtils.getBoolean(StringDecoder.decode(""));

            if (instance.shown) {
                return;
            }

            // The flag is set before the dialog, so later resumes in this process skip the check
            // even when no dialog is shown.
            instance.shown = true;

            // 全部完成不显示对话框
            if (!instance.isAllDone()) {
                new CheckStandardDialog(activity).show(buildReport());
            }

            // The flag is persisted whether or not the dialog was shown, so the check does not
            // repeat while the preference remains.
            prefenceUtils.putBoolean(StringDecoder.decode(""), true);
        }
    }

    public static void markItemDone(int order) {
        getInstance();
        for (StandardItem itm : instance.items) {
            if (itm.order == order) {
                itm.markChecked();
                break;
            }
        }
    }

    private class StandardItem {
        private boolean checked;
        private String title;
        private String description;
        private int id;
        private int order;

        public StandardItem(int id, int order, String title, String description, boolean checked) {
            this.id = id;
            this.order = order;
            this.title = title;
            this.description = description;
            this.checked = checked;
        }

        public void markChecked() {
            this.checked = true;
        }

        @Override
        public String toString() {
            StringBuffer str = new StringBuffer();
            str.append(this.id);
            str.append(StringDecoder.decode(""));
            str.append(this.title);
            str.append(StringDecoder.decode(""));
            // Each entry is the id, a separator, the title and a status text. Unchecked items add
            // a new line with a leading space and the description.
            str.append(StringDecoder.decode(checked ? "" : ""));
            if (!checked) {
                str.append("\n ");
                str.append(this.description);
            }
            return str.toString();
        }
    }
}
