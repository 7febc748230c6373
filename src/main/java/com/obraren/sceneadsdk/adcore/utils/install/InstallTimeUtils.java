/*
 * Records the current time in milliseconds into a preferences store. setInstallTimeIfAbsent writes
 * only when the stored value is at or below zero, so repeat calls keep the first time.
 * saveCurrentTime always writes the current time.
 */
package com.obraren.sceneadsdk.adcore.utils.install;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 已安装时间
 */
public class InstallTimeUtils {

    /**
     * 没有保存时间的时候才保存
     */
    public static void setInstallTimeIfAbsent(Context context) {
        SharePrefenceUtils prefenceUtils = new SharePrefenceUtils(context, StringDecoder.decrypt(""));
        // Any value at or below zero counts as not yet saved, so a stored negative value is also
        // replaced.
        if (prefenceUtils.getLong(StringDecoder.decrypt("")) <= 0) {
            prefenceUtils.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
        }
    }

    public static void saveCurrentTime(Context context) {
        SharePrefenceUtils prefenceUtils = new SharePrefenceUtils(context, StringDecoder.decrypt(""));
        // Writes with no check, replacing whatever value was stored before.
        prefenceUtils.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
    }
}
