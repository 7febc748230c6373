/*
 * Adapts a Kuaishou KsNativeAd to NativeAd. Text, icon and image getters read from the SDK object,
 * and getAdvancedView asks it for a muted video view. Registration hands the click views to the
 * SDK with a listener that relays clicks and shows to notifyAdClick and notifyAdShow. The
 * single-view doRegister uses reflection to check whether NativeAd declares the list-based
 * register method. Only when it does not does it wrap the view in a list and call the list
 * overload itself.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.kuaishoucore.R;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends NativeAd<KsNativeAd> {


    public KuaishouNativeAd(KsNativeAd nativeAdObj, IAdListener listener) {
        super(nativeAdObj, listener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {
        // Stays false if the lookup below throws.
        boolean hasMethod = false;
        try {
            // 为兼容老版本,判断当前版本是否能支持新的注册方法
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // When the method is found, this override does nothing more.
        if (!hasMethod) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(clickView);
            doRegister(container, views);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        KSAdVideoPlayConfigImpl ksAdVideoPlayConfig = new KSAdVideoPlayConfigImpl();
        // Sound is off, and the view is created with the application context rather than the
        // container's.
        ksAdVideoPlayConfig.setVideoSoundEnable(false);
        return mNativeAdObj.getVideoView(SceneAdSdk.getApplication(), ksAdVideoPlayConfig);
    }

    @Override
    public String getBtnText() {
        String actionDescription = mNativeAdObj.getActionDescription();
        // Falls back to fixed text when the SDK's action description is null or empty.
        return TextUtils.isEmpty(actionDescription) ? StringDecoder.decode("") : actionDescription;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached in mImageUrlList, so later calls return the same list. A null
        // image list from the SDK gives an empty list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            List<KsImage> tempList = mNativeAdObj.getImageList();
            if (tempList != null) {
                for (KsImage ksImage : tempList) {
                    mImageUrlList.add(ksImage.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getAdSource();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public boolean isIsApp() {
        // Only interaction type 1 counts as an app ad; any other value returns false.
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // Does nothing when there is no SDK object or the click list is null or empty, so no click
        // or show callbacks are set up.
        if (mNativeAdObj != null) {
            if (clickViews != null && clickViews.size() > 0) {
                // If no container is given, the first click view is used when it is a ViewGroup,
                // otherwise its parent. If that view has no parent, the container stays null and
                // is passed on as null.
                if (container == null) {
                    View view = clickViews.get(0);
                    if (view instanceof ViewGroup) {
                        container = (ViewGroup) view;
                    } else if (view.getParent() != null) {
                        container = (ViewGroup) clickViews.get(0).getParent();
                    }
                }
                mNativeAdObj.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        notifyAdClick();
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        notifyAdShow();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void unRegisterView() {

    }
}
