// Stand-in for the Tencent GDT ad SDK (com.qq.e): loads native ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.PlainAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread with one plain ad, or with onNoAD for an empty slot id.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
    }

    public void loadData(int count) {
        if (PlainAd.rejects(posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            ads.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(ads);
        });
    }
}
