package com.obraren.sceneadsdk.base.utils.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.RomUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

/**
 * 针对小米 Android 10 以下的反射兼容类。 非小米设备、Android 10 及以上都默认返回 false，不做处理。
 */
public final class XiaoMiCompat implements RomCompat {
    public XiaoMiCompat() {
    }

    @Override
    public boolean matchRom() {
        if (RomUtils.isXiaomi() && Build.VERSION.SDK_INT < 29) {
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            Method method = intent.getClass().getDeclaredMethod(StringDecoder.decode(""), int.class);
            method.invoke(intent, 2);
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e.getMessage());
        }
        context.startActivity(intent);
    }
}
