package com.quavafen.stepaward.module.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

public class WallpaperCache {

    private Bitmap bitmap;
    private boolean needsFront;
    private int screenWidth = ScreenUtils.getScreenWidth();
    private int screenHeight = ScreenUtils.getScreenHeight();

    public static WallpaperCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private WallpaperCache() {
    }

    private static class InstanceHolder {
        private static final WallpaperCache INSTANCE = new WallpaperCache();
    }

    public void resumeAppIfNeeded(Context context) {
        if (needsFront) {
            needsFront = false;
            bringAppToFront(context);
        }
    }

    public static void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningTaskInfo> running = activityManager.getRunningTasks(200);
        for (int i = 0; i < running.size(); i++) {
            if (running.get(i).baseActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(running.get(i).id, 0);
                activityManager.moveTaskToFront(running.get(i).id, 0);
                activityManager.moveTaskToFront(running.get(i).id, 0);
                activityManager.moveTaskToFront(running.get(i).id, 0);
                break;
            }
        }
    }
}
