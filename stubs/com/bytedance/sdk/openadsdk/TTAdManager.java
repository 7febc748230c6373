// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): makes the loaders and the bidding tokens.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.UUID;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** A token for server bidding on the slot; none for a slot without a code id. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return "";
        }
        return UUID.nameUUIDFromBytes((slot.getCodeId() + ":" + adType).getBytes()).toString();
    }
}
