/*
 * Switches the status bar between light and dark icon styles. A static block looks up, by
 * reflection, an Activity method taking an int, an Activity method taking a boolean, a
 * layout-params field and an int constant on View; a failed lookup leaves its field null or zero.
 * setLightStatusBar first tries the reflected boolean Activity method. When that method is absent
 * it falls back to setWindowLightStatusBar: before M this sets a hidden layout-params flag, and on
 * M and later it toggles a system UI bit on the decor view and rewrites the window flags field.
 */
package com.obraren.tool.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils{
  private static Method activityBoolMethod;
  private static Method activitySetIntMethod;
  private static Field windowFlagsField;
  /**
   * If the constant can't be read this stays 0, and updateSystemUiFlag then changes nothing,
   * because OR or AND-NOT with 0 leaves flags as they are.
   */
  private static int lightStatusBarFlag = 0;

  static{
    try{
      activitySetIntMethod = Activity.class.getMethod( StringDecoder.decode(""), int.class);
    }catch(NoSuchMethodException e){
      e.printStackTrace();
    }
    try{
      activityBoolMethod = Activity.class.getMethod( StringDecoder.decode(""), boolean.class);
    }catch(NoSuchMethodException e){
      e.printStackTrace();
    }
    try{
      windowFlagsField = WindowManager.LayoutParams.class.getField( StringDecoder.decode(""));
    }catch(NoSuchFieldException e){
      e.printStackTrace();
    }
    try{
      lightStatusBarFlag = View.class.getField( StringDecoder.decode("")).getInt(null);
    }catch(NoSuchFieldException e){
      e.printStackTrace();
    }catch(IllegalAccessException e){
      e.printStackTrace();
    }
  }
  public static void setLightStatusBar(Activity activity, boolean isDarkIcon){
    setActivityLightMode(activity, isDarkIcon, true);
  }
  private static void updateSystemUiFlag(View view, boolean lightMode){
    int flags = view.getSystemUiVisibility();
    int lastFlags = flags;
    // For example, if the flag were 256 and flags were 0, light mode gives 256, and turning it off
    // gives 0 again.
    if(lightMode){
      flags |= lightStatusBarFlag;
    }else{
      flags &= (~lightStatusBarFlag);
    }
    // The view is written only when the bits actually changed.
    if(flags != lastFlags){
      view.setSystemUiVisibility(flags);
    }
  }
  private static void applyWindowFlags(Window window, int flagBits){
    WindowManager.LayoutParams attrs = window.getAttributes();
    if(windowFlagsField != null){
      try{
        int curFlag = windowFlagsField.getInt(attrs);
        // flagBits replaces the whole field value rather than one bit; when called with 0 it
        // clears every flag stored there. If the field lookup failed, nothing happens.
        if(curFlag != flagBits){
          windowFlagsField.set(attrs, flagBits);
          window.setAttributes(attrs);
        }
      }catch(IllegalAccessException e){
        e.printStackTrace();
      }
    }
  }
  private static boolean setHiddenFlag(
          WindowManager.LayoutParams attrs, String fieldName, boolean enable){
    try{
      // getDeclaredField searches only the exact runtime class, so if either field is absent the
      // catch is reached and false is returned.
      Field maskField = attrs.getClass().getDeclaredField(fieldName);
      maskField.setAccessible(true);
      int mask = maskField.getInt(attrs);

      Field targetField = attrs.getClass().getDeclaredField( StringDecoder.decode(""));
      targetField.setAccessible(true);
      int flags = targetField.getInt(attrs);

      if(enable){
        flags |= mask;
      }else{
        flags &= ~mask;
      }

      // Returns true only when the flags changed, so the caller re-applies the attributes only in
      // that case.
      if(flags != targetField.getInt(attrs)){
        targetField.setInt(attrs, flags);
        return true;
      }
    }catch(NoSuchFieldException e){
      e.printStackTrace();
    }catch(IllegalAccessException e){
      e.printStackTrace();
    }catch(IllegalArgumentException e){
      e.printStackTrace();
    }catch(Throwable e){
      e.printStackTrace();
    }
    return false;
  }
  private static void setActivityLightMode(Activity activity, boolean isDarkIcon,
      boolean isFallback){
    // A found Activity method always wins; when invoke throws, the error is printed and no
    // fallback runs.
    if(activityBoolMethod != null){
      try{
        activityBoolMethod.invoke(activity, isDarkIcon);
      }catch(IllegalAccessException e){
        e.printStackTrace();
      }catch(InvocationTargetException e){
        e.printStackTrace();
      }
    }else if(isFallback){
      setWindowLightStatusBar(activity.getWindow(), isDarkIcon);
    }
  }
  public static void setWindowLightStatusBar(Window window, boolean isDarkIcon){
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
      if(setHiddenFlag(window.getAttributes(),  StringDecoder.decode("")
          , isDarkIcon)){
        // Re-applies the same params object that setHiddenFlag changed in place, so the window
        // takes up the new flag.
        window.setAttributes(window.getAttributes());
      }
    }else{
      View decorView = window.getDecorView();
      if(decorView != null){
        updateSystemUiFlag(decorView, isDarkIcon);
        // After the visibility bit is toggled, the reflected flags field is reset to 0.
        applyWindowFlags(window, 0);
      }
    }
  }

}
