// Stand-in for the Tencent GDT ad SDK (com.qq.e): the SDK's entry point.
package com.qq.e.comm.managers;

public final class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
