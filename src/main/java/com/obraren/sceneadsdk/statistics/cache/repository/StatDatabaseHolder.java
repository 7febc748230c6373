/*
 * Lazily creates one Room StatDatabase for the current process and hands out its StatDao. Creation
 * uses double-checked locking on the class. The database file name is built from the current
 * process name, or the package name if that name is null, after two regex replacements and a
 * decoded prefix.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

import android.content.Context;

import androidx.room.Room;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.step_obraren.StringDecoder;

public class StatDatabaseHolder {

    /**
     * volatile lets the unlocked null check see a fully constructed holder published by another
     * thread.
     */
    private static volatile StatDatabaseHolder instance;

    private final StatDatabase database;

    private StatDatabaseHolder() {
        // The scene ad module service must be registered before the first getDatabase call,
        // because its application context is used here.
        Context context = ModuleService.getService(IModuleSceneAdService.class).getApplicationContext();

        // One database per process, named after the process
        String processName = AppUtils.getCurProcessName(context);
        if (processName == null) {
            processName = context.getPackageName();
        }
        // The process name goes through two replaceAll calls before it becomes the file name
        // suffix.
        String dbName = processName
                .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
                .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        database = Room.databaseBuilder(context, StatDatabase.class, StringDecoder.decode("") + dbName)
                .build();
    }

    public static StatDatabase getDatabase() {
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a database.
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        return instance.database;
    }

    public static StatDao getStatDao() {
        StatDatabase statDatabase = getDatabase();
        return statDatabase.statDao();
    }
}
