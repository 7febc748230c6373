/*
 * Stores debug key/value strings in a Properties file on external storage in place of
 * SharedPreferences. Each operation does nothing unless the SDK is in debug mode and a decoded
 * permission is granted; in that case get simply returns the default. put makes sure the directory
 * and file exist, and writeProperty then reloads the whole file, sets one entry and rewrites it.
 * Every key gets the product id appended, so products sharing the file keep separate values.
 */
package com.obraren.sceneadsdk.debug;

import android.os.Environment;

import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * sharedPreference替代类，使用文件作为存储方式。
 *
 */
public class DebugPrefs {
    /**
     * Both paths are computed once, when the class loads, from the external storage root.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().toString() + (StringDecoder.decode(""));
    private static final String filePath = storageDir + File.separator + (StringDecoder.decode(""));

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile DebugPrefs instance;

    private DebugPrefs() {
    }

    public static DebugPrefs getInstance(){
        if (instance == null){
            synchronized (DebugPrefs.class){
                if (instance == null){
                    instance = new DebugPrefs();
                }
            }
        }

        return instance;
    }

    /**
     * 写入文件
     */
    private void writeProperty(String filePath, String key, String value) {
        if (!SceneAdSdk.isDebug() || !PermissionUtils.isGranted(StringDecoder.decode(""))){
            return;
        }

        Properties properties = new Properties();
        InputStream stream = null;
        OutputStream output = null;

        try {
            // The file is loaded before the output stream is opened, because opening a
            // FileOutputStream truncates the file; in the other order every other stored key would
            // be lost.
            stream = new FileInputStream(filePath);
            properties.load(stream);
            output = new FileOutputStream(filePath);
            properties.setProperty(key, value);
            // 以适合使用 load 方法加载到 Properties 表中的格式，将此 Properties 表中的属性列表（键和元素对）写入输出流
            properties.store(output, (StringDecoder.decode("")) + key + (StringDecoder.decode("")));
        } catch (IOException e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public synchronized void put(String key,String value){
        if (!SceneAdSdk.isDebug() || !PermissionUtils.isGranted(StringDecoder.decode(""))){
            return;
        }

        File storage = new File(storageDir);

        if (!storage.exists()) {
            // mkdir creates only the last directory level, and its result is not checked. When the
            // file cannot be created either, writeProperty's read fails and ends in the empty
            // catch.
            storage.mkdir();
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        // The stored key is the given key plus the product id, so key "host" with product id "7"
        // becomes "host7"; get adds the same suffix.
        writeProperty(filePath,key+ SceneAdSdk.getPrdid(),value);
    }

    /**
     * Returns defValue when the file is missing or unreadable, or when the suffixed key is absent.
     * It rereads the whole file on each call and shares the instance lock with put.
     */
    public synchronized String get(String key,String defValue){
        if (!SceneAdSdk.isDebug() || !PermissionUtils.isGranted(StringDecoder.decode(""))){
            return defValue;
        }

        Properties properties=new Properties();
        try(FileInputStream fileInputStream= new FileInputStream(filePath)){
            properties.load(fileInputStream);
            return properties.getProperty(key+ SceneAdSdk.getPrdid(),defValue);
        } catch (Exception e) {
        }
        return defValue;
    }
}
