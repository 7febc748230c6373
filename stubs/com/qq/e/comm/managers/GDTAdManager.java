// Stand-in for the Tencent GDT ad SDK (com.qq.e): the SDK's manager.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.UUID;

/**
 * Buyer id for server bidding, and the dialog for apps the SDK downloaded (the stand-in downloads none, so there
 * is never one to show).
 */
public class GDTAdManager {
    private final String buyerId = UUID.randomUUID().toString();

    public String getBuyerId() {
        return buyerId;
    }

    /** 0: no downloaded app to install or open, so no dialog. */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
