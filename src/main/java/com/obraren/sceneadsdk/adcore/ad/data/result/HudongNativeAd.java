/*
 * Adapts a HudongAdData to NativeAd. Title and source both come from the label, and the icon and
 * the only image both come from the single image. Button text, description and the advanced view
 * are null, so a renderer must cope with those. The show event is fired right after doRegister
 * binds the view.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HudongAdData;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动广告 原生广告数据
 */
public class HudongNativeAd extends NativeAd<HudongAdData> {

    public HudongNativeAd(HudongAdData mNativeAdObj, @Nullable IAdListener listener) {
        super(mNativeAdObj, listener);
    }


    @Override
    public int getAdTag() {
        // Returns 0 rather than a drawable resource id.
        return 0;
    }

    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getImage();
    }

    @Override
    public List<String> getImageUrlList() {
        // A new one-element list is built on each call, so callers may change it without affecting
        // later calls.
        List<String> imageUrlList = new ArrayList<>();
        imageUrlList.add(mNativeAdObj.getImage());
        return imageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getLabel();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getLabel();
    }

    @Override
    public boolean isIsApp() {
        // Always false, so this ad is never treated as an app ad.
        return false;
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public void doRegister(@NonNull ViewGroup container, @NonNull View view) {
        // The container is not used; only the given view is bound, and the show is reported right
        // after binding instead of from an SDK callback.
        mNativeAdObj.bindView(view);
        notifyAdShow();
    }
}
