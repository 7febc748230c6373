/*
 * Root of the checker tree: it builds its child checkers with itself as parent, so their results
 * collect in its own lists. check runs only when the SDK is initialized or in test mode, and only
 * in the main package process. It then runs each child in order and logs a report of infos, then
 * entries added with Integer.MIN_VALUE, then coded results. hasIssue asks the children in the same
 * order and stops at the first one that reports an issue.
 */
package com.obraren.sceneadsdk.debug.check;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class DebugChecker extends CheckerBase {

    private final List<CheckerBase> checkers = new ArrayList<>();

    @Override
    String getName() {
        return null;
    }

    private DebugChecker() {
        super(null);
        // This order sets both the order of report entries and the order in which hasIssue asks;
        // of these children, only AdVersionChecker overrides hasIssue.
        checkers.add(new ClassMethodChecker(this));
        checkers.add(new ServiceChecker(this));
        checkers.add(new AdVersionChecker(this));
        checkers.add(new EmptyChecker(this));
    }

    public static DebugChecker create() {
        return new DebugChecker();
    }

    @Override
    public boolean hasIssue(Context context) {
        for (CheckerBase checker : checkers) {
            if (checker.hasIssue(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The errors list is scanned twice so that addError entries (code Integer.MIN_VALUE) print
     * before coded results; an entry without a label prints only its value.
     */
    void printReport() {
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        for (CheckResult msg : infos) {
            if (TextUtils.isEmpty(msg.label)) {
                LogUtils.logd(StringDecoder.decode(""), msg.value);
            } else {
                LogUtils.logd(StringDecoder.decode(""), msg.label + StringDecoder.decode("") + msg.value);
            }
        }
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        for (CheckResult msg : errors) {
            if (msg.code == Integer.MIN_VALUE) {
                if (TextUtils.isEmpty(msg.label)) {
                    LogUtils.logd(StringDecoder.decode(""), msg.value);
                } else {
                    LogUtils.logd(StringDecoder.decode(""), msg.label + StringDecoder.decode("") + msg.value);
                }
            }
        }
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        for (CheckResult msg : errors) {
            if (msg.code != Integer.MIN_VALUE) {
                if (TextUtils.isEmpty(msg.label)) {
                    LogUtils.logd(StringDecoder.decode(""), msg.value);
                } else {
                    LogUtils.logd(StringDecoder.decode(""), msg.label + StringDecoder.decode("") + msg.value);
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see entries added later.
     */
    public List<CheckResult> getErrors() {
        return errors;
    }

    @Override
    public void check(Context context) {
        // Either an initialized SDK or test mode is enough to go on.
        if (!SceneAdSdk.isSdkInitialized() && !SceneAdSdk.isTestMode()) {
            return;
        }

        if (!SceneAdSdk.isMainPackageProcess(context)) {
            return;
        }
        for (CheckerBase checker : checkers) {
            checker.check(context);
        }
        printReport();
    }

    public List<CheckResult> getInfos() {
        return infos;
    }
}
