/*
 * Holds only a nested enum of the three states of the app dialog.
 */
package com.obraren.sceneadsdk.gdtcore.apk;

/**
 * 广点通“打开或安装应用”弹窗的类型
 */
public class GdtApkType {

    public enum Type {
        /** 没有应用 */
        NO_APP,
        /** 安装 */
        INSTALL,
        /** 打开 */
        OPEN
    }
}
