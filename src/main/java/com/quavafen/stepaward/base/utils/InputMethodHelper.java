/*
 * Uses reflection to clear a reference the input method manager keeps to an activity's view. It
 * calls a method, found by decoded name, with the decor view's window token, then sets a field,
 * also found by decoded name, to null. It tries up to four times, stops at the first attempt that
 * reaches the field write, and prints exceptions before retrying.
 */
package com.quavafen.stepaward.base.utils;

import android.app.Activity;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.obraren.step_obraren.StringDecoder;

/**
 * 输入法工具类
 */
public class InputMethodHelper {

    /**
     * 通过反射调用输入法管理器的方法并清空其字段
     */
    public static void clearInputMethodLeak(Activity activity){
        if (activity == null) {
            return;
        }

        //失败时重试，最多4次
        int smallTime=0;
        final int maxTime = 5;
        // Because of the pre-increment, smallTime is 1 to 4 inside the loop, and the loop ends
        // when it reaches 5.
        while(++smallTime!=maxTime){
            try {
                InputMethodManager imm =  (InputMethodManager)activity.getSystemService(StringDecoder.decode(""));
                if (imm != null) {
                    Method updateService = InputMethodManager.class.getMethod(StringDecoder.decode(""), IBinder.class);
                    if(updateService!=null)
                        updateService.invoke(imm, activity.getWindow().getDecorView().getWindowToken());

                    Field mServedView=InputMethodManager.class.getDeclaredField(StringDecoder.decode(""));
                    if(mServedView!=null) {
                        mServedView.setAccessible(true);
                        // The field is static-free, so the null is written on this manager
                        // instance. Returning here ends the retries.
                        mServedView.set(imm, null);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
