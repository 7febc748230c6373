/*
 * Runs a DebugChecker against the activity and shows every result on a debug page, info rows first
 * and error rows after them. Each row shows the result's label and value on two lines and cannot
 * be clicked. The model is filled completely and added to the manager before the page is opened.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.content.Context;

import com.obraren.debugtools.DebugToolFacade;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.debug.check.CheckResult;
import com.obraren.sceneadsdk.debug.check.DebugChecker;
import com.obraren.step_obraren.StringDecoder;

/**
 * 调试页: 运行调试检查(类与方法、支持模块、广告 SDK 版本)，每条结果一行：信息的开关打开，错误的开关关闭
 */
class CheckShowDebug {

    private final Activity activity;

    CheckShowDebug(Activity activity) {
        this.activity = activity;
    }

    void show() {
        DebugChecker checker = DebugChecker.create();
        // The checks run here, before their results are read in the loops below.
        checker.check(activity);
        DebugModel model = DebugModel.newDebugModel(activity, StringDecoder.decode(""));
        for (CheckResult info : checker.getInfos()) {
            model.appendItem(createResultItem(info, true));
        }
        for (CheckResult error : checker.getErrors()) {
            model.appendItem(createResultItem(error, false));
        }
        DebugToolFacade.getManager(SceneAdSdk.getApplication())
                .addModel(model)
                .openDebugPage();
    }

    /**
     * Each row only displays a status. Its starting value is the passed flag, onChangeValue
     * ignores changes, and canClick returns false, so the row is not meant to be toggled.
     */
    private DebugModelItem createResultItem(CheckResult result, boolean passed) {
        return new DebugModelItemSwitchFac()
                .create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {

                    @Override
                    public boolean defaultValue() {
                        return passed;
                    }

                    @Override
                    public void onChangeValue(Context context, boolean open) {
                    }

                    @Override
                    public String showTitle() {
                        // The newline puts the check's label on one line and its value on the
                        // next.
                        return result.label + "\n" + result.value;
                    }

                    @Override
                    public boolean canClick() {
                        return false;
                    }
                });
    }
}
