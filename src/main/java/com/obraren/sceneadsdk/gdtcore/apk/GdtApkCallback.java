package com.obraren.sceneadsdk.gdtcore.apk;

public interface GdtApkCallback {
    void onAppStatus(GdtApkType.Type iAction);

    void onAppAction(GdtApkType.Type iAction);
}
