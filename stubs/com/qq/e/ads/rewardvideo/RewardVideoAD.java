// Stand-in for the Tencent GDT ad SDK (com.qq.e): a rewarded video.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * loadAD() answers on the main thread with the plain ad (onADLoad, onVideoCached) or onError for an empty slot id;
 * showAD() plays it to the end: shown, exposed, video complete, reward (with a transaction id), closed.
 */
public class RewardVideoAD implements IBidding {
    private final PlainAd ad;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.ad = new PlainAd(posId);
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    public void loadAD() {
        if (PlainAd.rejects(ad.posId, listener::onError)) {
            return;
        }
        PlainAd.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        PlainAd.post(listener::onADShow);
        PlainAd.post(listener::onADExpose);
        PlainAd.post(listener::onVideoComplete);
        PlainAd.post(() -> {
            Map<String, Object> extra = new HashMap<>();
            extra.put("transId", UUID.randomUUID().toString());
            if (verificationOptions != null) {
                extra.put("userId", verificationOptions.getUserId());
            }
            listener.onReward(extra);
        });
        PlainAd.post(listener::onADClose);
    }

    public int getECPM() {
        return PlainAd.ECPM;
    }

    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    @Override
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
