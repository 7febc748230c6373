package com.obraren.sceneadsdk.base.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 某一厂商系统的兼容处理
 */
public interface RomCompat {

    /**
     * 当前设备是否是该厂商的系统
     */
    boolean matchRom();

    /**
     * 按该系统的要求启动页面
     */
    void startActivity(Context context, Intent intent);
}
