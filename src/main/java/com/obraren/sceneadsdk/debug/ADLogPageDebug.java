/*
 * Builds a debug page with one switch per log category and keeps the enabled categories in
 * SharedPreferences as a set of enum names. Each switch takes its starting state from
 * LogManagement; toggling it rewrites the stored set and then reloads LogManagement from
 * getEnabledLogs. getEnabledLogs seeds three default categories on first read and drops stored
 * names that no longer match a LogConfigE constant. show registers the page with the debug tool
 * and opens it.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolFacade;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogManagement;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日志开关面板
 *
 */
public class ADLogPageDebug {

    /**
     * getEnabledLogs reads through these two constants, while onChangeValue decodes its own file
     * and key strings inline; the two paths share stored state only when those strings decode
     * alike.
     */
    private static final String SP_FILE_NAME = StringDecoder.decode("");
    private static final String KEY_ENABLED_LOGS = StringDecoder.decode("");

    /**
     * The activity is not kept; show takes the application from Utils.getApp instead.
     */
    public ADLogPageDebug(Activity activity) {
    }

    private DebugModelItem createLogItem(LogConfigE logConfigE) {
        return new DebugModelItemSwitchFac()
                .create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {

                    @Override
                    public boolean defaultValue() {
                        // The starting state comes from LogManagement's current disabled check for
                        // this category's value, not from the stored set.
                        return !LogManagement.getInstance().isDisEnable(logConfigE.getValue());
                    }

                    @Override
                    public void onChangeValue(Context context, boolean open) {
                        // 从 SharedPreference 中读取日志配置
                        Set<String> enabledLogs = SPUtils.getInstance(StringDecoder.decode("")).getStringSet(StringDecoder.decode(""), null);
                        enabledLogs = enabledLogs == null ? new HashSet<String>() : enabledLogs;
                        // The stored set is copied first because a set returned by
                        // SharedPreferences must not be changed in place; adding a name already
                        // present or removing one that is absent leaves the copy unchanged.
                        Set<String> newEnabledLogs = new HashSet<>(enabledLogs);
                        if (open) {
                            newEnabledLogs.add(logConfigE.name());
                        } else {
                            newEnabledLogs.remove(logConfigE.name());
                        }
                        // The true flag commits synchronously, so the getEnabledLogs call on the
                        // next line reads the updated set.
                        SPUtils.getInstance(StringDecoder.decode("")).put(StringDecoder.decode(""), newEnabledLogs, true);
                        LogManagement.getInstance().initEnableLog(getEnabledLogs());
                    }

                    @Override
                    public String showTitle() {
                        // The title shows the enum name and its description on two lines.
                        return logConfigE.name() + "\n" + logConfigE.getDesc();
                    }

                    @Override
                    public boolean canClick() {
                        return true;
                    }
                });
    }

    /**
     * Turns the stored names into enum constants. For example, a stored set {"AD_LOAD",
     * "OLD_NAME"} gives [AD_LOAD] when OLD_NAME is not a constant. The order follows HashSet
     * iteration, not enum order.
     */
    public static LogConfigE[] getEnabledLogs() {
        Set<String> enabledLogs = SPUtils.getInstance(SP_FILE_NAME).getStringSet(KEY_ENABLED_LOGS, null);

        // Only a key that was never written counts as missing; a saved empty set stays empty, so
        // switching every category off does not bring the defaults back.
        if (enabledLogs == null) {
            enabledLogs = new HashSet<>();
            enabledLogs.add(LogConfigE.USER_TAG.name());
            enabledLogs.add(LogConfigE.AD_LOAD.name());
            enabledLogs.add(LogConfigE.AD_SOURCE.name());
            SPUtils.getInstance(SP_FILE_NAME).put(KEY_ENABLED_LOGS, enabledLogs, true);
        }

        List<LogConfigE> enabledLogList = new ArrayList<>();
        for (String logName : enabledLogs) {
            LogConfigE logConfig = null;
            try {
                logConfig = LogConfigE.valueOf(logName);
            } catch (IllegalArgumentException exception) {
                // 未知的日志类型，跳过
            }
            if (logConfig != null) {
                enabledLogList.add(logConfig);
            }
        }
        return enabledLogList.toArray(new LogConfigE[0]);
    }

    /**
     * Adds fourteen switches, which include all three seeded defaults. Every call builds a new
     * model and adds it before opening the page.
     */
    void show() {
        Application app = Utils.getApp();
        DebugToolFacade.getManager(app)
                .addModel(DebugModel.newDebugModel(app, StringDecoder.decode(""))
                        .appendItem(createLogItem(LogConfigE.USER_TAG))
                        .appendItem(createLogItem(LogConfigE.AD_LOAD))
                        .appendItem(createLogItem(LogConfigE.HIGH_ECPM))
                        .appendItem(createLogItem(LogConfigE.AD_SOURCE))
                        .appendItem(createLogItem(LogConfigE.NET_REQUEST))
                        .appendItem(createLogItem(LogConfigE.AD_STATIST_LOG))
                        .appendItem(createLogItem(LogConfigE.AD_STAT_UPLOAD_TAG))
                        .appendItem(createLogItem(LogConfigE.RECORD_AD_SHOW_COUNT))
                        .appendItem(createLogItem(LogConfigE.INNER_SENSORS_DATA))
                        .appendItem(createLogItem(LogConfigE.WIND_CONTROL))
                        .appendItem(createLogItem(LogConfigE.PUSH))
                        .appendItem(createLogItem(LogConfigE.BEHAVIOR))
                        .appendItem(createLogItem(LogConfigE.PLUGIN))
                        .appendItem(createLogItem(LogConfigE.AD_LOADER_INTERCEPT))
                )
                .openDebugPage();
    }
}
