/*
 * Settings screen contract that receives the logout outcome, with a message on failure.
 */
package com.quavafen.stepaward.module.mineSetting;

import com.quavafen.stepaward.base.activity.ActivityMarker;

public interface MineSettingView extends ActivityMarker {
    void logoutSuccess();

    void logoutFail(String message);
}
