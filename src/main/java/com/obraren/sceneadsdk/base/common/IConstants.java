/*
 * Paths on external storage for SDK files, computed once when the Path interface is first loaded.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;

/**
 * SDK 常量
 */
public interface IConstants {

    interface Path {
        /** SDK 在外部存储上的目录 */
        String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
                + StringDecoder.decode("");
        /** 应用下载目录 */
        String DOWNLOAD_APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
                + StringDecoder.decode("");
    }
}
