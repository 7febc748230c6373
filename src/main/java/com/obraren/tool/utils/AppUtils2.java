/*
 * Collects app-level helpers: finding the current process name, launching activities without
 * letting exceptions escape, resolving the first matching activity of this package, and removing
 * the app's first task from the recents list. getCurrentProcessName uses the platform call on
 * Android P and later; earlier versions read a file and fall back to reflection, with any failure
 * giving null. excludeFromRecents calls matchesAnyClassName to decide whether the task's base
 * activity is exempt.
 */
package com.obraren.tool.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppUtils2 {
  /**
   * 通过反射获取进程名
   */
  private static String getReflectedProcessName(){
    // Any failure, such as a missing class or method or an invocation error, ends in the catch and
    // gives null; a non-String result also gives null.
    try {
      Class<?> targetClass = Class.forName(
              StringDecoder.decode(""),
              false,
              Application.class.getClassLoader());
      Method currentProcessNameMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""));
      currentProcessNameMethod.setAccessible(true);
      // Invoked with a null receiver, so the reflected method must be static for this to return a
      // value.
      Object object = currentProcessNameMethod.invoke(null);
      if (object instanceof String) {
        return (String) object;
      }
    } catch (Throwable ignore) {
    }

    return null;
  }
  /**
   * 启动 Activity，捕获异常，防止极端情况出现 crash
   */
  public static boolean startActivitySafely(Context context, Intent intent){
    boolean result = false;
    // The result is true only when startActivity returned without throwing, not when the target
    // activity actually appeared.
    try {
      context.startActivity(intent);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }

    return result;
  }
  /**
   * 查询本应用中与指定 Intent 匹配的第一个 Activity 的类名
   */
  public static String resolveOwnActivityName(Context context){
    PackageInfo pi = null;
    try {
      // If this app's own package cannot be looked up, pi stays null and the method returns null.
      pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if(pi == null) {
      return null;
    }
    Intent intent = new Intent(StringDecoder.decode(""), null);
    intent.addCategory(StringDecoder.decode(""));
    // setPackage limits the query to activities declared by this app.
    intent.setPackage(pi.packageName);
    List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0); //解析到的app列表
    ResolveInfo resolveInfo = null;
    if(resolveInfoList != null){
      Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
      // Only the first resolved entry is used; an empty list leaves resolveInfo null and the
      // method returns null.
      if(iterator.hasNext()){
        resolveInfo = iterator.next();
      }
    }
    if(resolveInfo != null){
      String packageName = resolveInfo.activityInfo.packageName;
      String className = resolveInfo.activityInfo.name;
      return className;
    }
    return null;
  }
  public static String getCurrentProcessName(){
    try {
      // From API 28 the platform answers directly, and the file and reflection fallbacks are
      // skipped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName();
      }
      String currentProcessName = readProcessNameFromFile();
      // A null or empty result from the file triggers the reflection fallback.
      if(TextUtils.isEmpty(currentProcessName)) {
        currentProcessName = getReflectedProcessName();
      }
      return currentProcessName;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  private static boolean matchesAnyClassName(
          String className,
          List<Class<?>> classList){
    for(Class<?> clazz : classList){
      // The contains test also matches names that embed a listed name: a listed class com.x.Main
      // matches both com.x.Main and com.x.MainActivity.
      if(className.equals(clazz.getName())
              || className.contains(clazz.getName())){
        return true;
      }
    }
    return false;
  }

  /**
   * 从文件中读取进程名，获取不到则返回null
   */
  private static String readProcessNameFromFile() {
    String currentProcessName = null;
    String filePath = StringDecoder.decode("");
    InputStream is = null;
    try {
      is = new FileInputStream(filePath);
      byte[] buffer = new byte[256];
      int len = 0;
      int b;
      // Reading stops at the first zero byte, at end of stream (read returns -1), or after 256
      // bytes, so the name never includes a terminating NUL and is capped at 256 bytes.
      while ((b = is.read()) > 0 && len < buffer.length) {
        buffer[len++] = (byte) b;
      }
      // When the first byte already stops the loop, len is 0 and null is returned.
      if (len > 0) {
        currentProcessName = new String(buffer, 0, len, StringDecoder.decode(""));
      }
      return currentProcessName;
    } catch (Throwable ignore) {
      return null;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * 将App在最新任务列表中删除掉
   */
  public static void excludeFromRecents(Context context, List<Class<?>> classList){
    try {
      ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
      if(manager != null){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
          // Each guard queries getAppTasks again; a null list, an empty list or a null task info
          // returns without changing anything.
          if(manager.getAppTasks() == null){
            return;
          }
          if(manager.getAppTasks().size() == 0){
            return;
          }
          if(manager.getAppTasks().get(0).getTaskInfo() == null){
            return;
          }
          // From M on, the first task's base activity is checked against classList; below M
          // (Lollipop to M) the task is always excluded.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ComponentName componentName = manager.getAppTasks().get(0).getTaskInfo().baseActivity;
            DebugLog.logError( StringDecoder.decode(""), StringDecoder.decode("") + componentName.getClassName());
            // A null classList skips the match, so the task is excluded.
            if(classList != null && matchesAnyClassName(componentName.getClassName(), classList)){
              DebugLog.logDebug( StringDecoder.decode(""), StringDecoder.decode(""));
              return;
            }
          }
          DebugLog.logError( StringDecoder.decode(""), StringDecoder.decode(""));
          // Only the first app task is affected; any other tasks keep their recents setting.
          manager.getAppTasks().get(0).setExcludeFromRecents(true);
        }
      }
    } catch (Exception e) {
      // Any exception, including one from a null base activity, is printed and not rethrown.
      e.printStackTrace();
    }
  }
}
