package com.obraren.sceneadsdk.base.utils.rom;

import android.os.Build;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Method;

/**
 * 隐藏 API 豁免的反射类。 Android 9 以下都默认返回 false。
 */
final class XiaoMiBootstrap {
    private static final String TAG = StringDecoder.decode("");

    private static Method setHiddenApiExemptions;
    private static Object sVmRuntime;

    static {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Method forName = Class.class.getDeclaredMethod(StringDecoder.decode(""), String.class);
                Method getDeclaredMethod = Class.class.getDeclaredMethod(StringDecoder.decode(""),
                        String.class, Class[].class);
                Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, StringDecoder.decode(""));
                Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, StringDecoder.decode(""));
                setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                        StringDecoder.decode(""), new Class[]{String[].class});
                sVmRuntime = getRuntime.invoke(null);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 豁免某一个方法。
     *
     * @param signature 方法签名，例如 "Landroid/app/ActivityThread;"
     */
    public static boolean exempt(String signature) {
        return exempt(new String[]{signature});
    }

    /**
     * 豁免所有方法
     */
    public static boolean exemptAll() {
        return exempt(new String[]{StringDecoder.decode("")});
    }


    /**
     * 豁免多个方法签名
     *
     * @param signatures 方法签名数组
     */
    public static boolean exempt(String... signatures) {
        if (sVmRuntime == null || setHiddenApiExemptions == null) {
            return false;
        }
        try {
            setHiddenApiExemptions.invoke(sVmRuntime, (Object) signatures);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }
}
