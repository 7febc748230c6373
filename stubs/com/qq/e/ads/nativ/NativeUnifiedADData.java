// Stand-in for the Tencent GDT ad SDK (com.qq.e): a native (self-rendered) ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound to a container it reports exposure once the container is on screen, and a click when a bound view is
 * tapped.
 */
public class NativeUnifiedADData implements AdData, IBidding {
    private final PlainAd ad;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.ad = new PlainAd(posId);
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDesc() {
        return ad.description;
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String getImgUrl() {
        return ad.imageUrl;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    /** 1: an image ad (2 would be a video ad). */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    /** The app's details for an app ad; null, the plain ad is no app. */
    public AppInfo getAppMiitInfo() {
        return null;
    }

    @Override
    public int getECPM() {
        return PlainAd.ECPM;
    }

    @Override
    public String getECPMLevel() {
        return ad.ecpmLevel();
    }

    @Override
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        ad.whenShown(container, () -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
        }
    }

    /** The plain ad has no video: nothing plays in the media view. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void resume() {
    }

    public void destroy() {
        ad.destroyed = true;
    }

    /** The details of an app ad. */
    public static class AppInfo {
        private String appName;
        private String authorName;
        private String versionName;
        private String privacyAgreement;
        private String permissionsUrl;

        public String getAppName() {
            return appName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public String getPermissionsUrl() {
            return permissionsUrl;
        }
    }
}
