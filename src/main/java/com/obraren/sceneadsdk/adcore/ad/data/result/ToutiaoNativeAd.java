/*
 * Adapts a TTNativeAd to the NativeAd base class. The getters read button text, icon, images and
 * title from the wrapped ad, and doRegister registers the host views for interaction so that
 * clicks and exposure reach notifyAdClick and notifyAdShow. A download listener built from the
 * AdLoader is attached at registration, and unRegisterView destroys the wrapped ad.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲原生广告实现类
 */
public class ToutiaoNativeAd extends NativeAd<TTNativeAd> {

    /**
     * Used only to build the AdDownloadListener during registration.
     */
    private AdLoader adLoader;

    public ToutiaoNativeAd(TTNativeAd object,IAdListener adListener,AdLoader adLoader) {
        super(object,adListener);
        this.adLoader = adLoader;
    }

    @Override
    public void doRegister(@NonNull ViewGroup viewGroup, @NonNull View view) {
        boolean contains = false;
        try {
            // getDeclaredMethod throws when NativeAd has no method with this decoded name and
            // (ViewGroup, List) parameters. If it exists this overload returns without
            // registering; otherwise it logs and passes a one-element list to the list overload.
            NativeAd.class.getDeclaredMethod(StringDecoder
                    .decode(""),
                    ViewGroup.class, List.class);
            contains = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (contains) {
            return;
        }

        LogUtils.logw(null, StringDecoder
                .decode(""));

        List<View> views = new ArrayList<>();
        views.add(view);
        doRegister(viewGroup, views);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull List<View> clickViews) {
        // Returns without registering when there is no ad object or no click views.
        if (mNativeAdObj == null || clickViews == null || clickViews.size() <= 0) return;
        // A null viewGroup is replaced by the first click view if that view is a ViewGroup, and
        // otherwise by its parent, so a Button inside a FrameLayout registers that FrameLayout.
        // With no parent, it stays null.
        if (viewGroup == null) {
            View view = clickViews.get(0);
            if (view instanceof ViewGroup) {
                viewGroup = (ViewGroup) view;
            } else if (view.getParent() != null) {
                viewGroup = (ViewGroup) view.getParent();
            } else {
                viewGroup = null;
            }
        }

        // The same views serve as both normal and creative click views, each held in its own
        // copied list.
        ArrayList<View> clickViewsList = new ArrayList<>(clickViews);
        ArrayList<View> creativeViewsList = new ArrayList<>(clickViews);
        // Set before registerViewForInteraction, so download events are routed through the
        // loader's listener from the start.
        mNativeAdObj.setDownloadListener(new AdDownloadListener(adLoader)); // 下载监听器

        // Both kinds of click call notifyAdClick, so the listener cannot tell a creative click
        // from a normal click.
        mNativeAdObj.registerViewForInteraction(viewGroup, clickViewsList, creativeViewsList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public void unRegisterView() {
        try {
            mNativeAdObj.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public String getBtnText() {
        String buttonText = mNativeAdObj.getButtonText();
        // Falls back to a decoded string when the ad gives no button text or an empty one.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = StringDecoder.decode("");
        }
        return buttonText;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        // Returns null when the ad has no icon.
        TTImage icon = mNativeAdObj.getIcon();
        if (icon != null) {
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached. If the ad returns no image list, the cache stays an empty list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<TTImage> imageList = mNativeAdObj.getImageList();
            if (imageList != null) {
                for (TTImage ttImage : imageList) {
                    mImageUrlList.add(ttImage.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public View getAdvancedView() {
        // Returns the SDK's own view for the ad, for example a video view.
        return mNativeAdObj.getAdView();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        // 4: 下载类交互
        return mNativeAdObj.getInteractionType() == 4;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdTag() {
        // Returns a drawable resource id from the csjcore module's R class, used as the ad tag.
        return com.obraren.sceneadsdk.csjcore.R.drawable.sceneadsdk_module_csj_ad_tag;
    }
}
