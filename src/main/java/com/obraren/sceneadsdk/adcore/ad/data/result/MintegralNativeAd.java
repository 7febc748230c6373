/*
 * Adapts a Mintegral Campaign to NativeAd. It is built with either a plain native handler or a bid
 * handler, and whichever is non-null receives the register and unregister calls. Both calls use
 * the container from the constructor; the container passed to doRegister is only stored in
 * registeredContainer. getAdvancedView builds a media view with an AdChoice badge in the
 * bottom-end corner and relays video clicks to notifyAdClick. The other getters read text and URLs
 * from the campaign.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.widget.MBAdChoice;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.mobvistacore.R;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Mintegral 原生广告数据
 */
public class MintegralNativeAd extends NativeAd<Campaign> {

    private MBNativeHandler nativeHandler;
    private MBBidNativeHandler bidHandler;
    /**
     * Taken from the constructor's container and replaceable through setContext; getAdvancedView
     * uses it for every view it creates.
     */
    private Context context;
    /**
     * Holds the media view from the latest getAdvancedView call; each call replaces it.
     */
    private MBMediaView mediaView;
    private ViewGroup container;
    private ViewGroup registeredContainer;

    /**
     * The container must be non-null, because its context is read at once.
     */
    public MintegralNativeAd(ViewGroup container, Campaign campaign, MBNativeHandler nativeHandler, IAdListener listener) {
        super(campaign, listener);
        this.nativeHandler = nativeHandler;
        this.container = container;
        this.context = container.getContext();
    }

    /**
     * Bid variant of the constructor; each constructor sets only one of the two handlers.
     */
    public MintegralNativeAd(ViewGroup container, Campaign campaign, MBBidNativeHandler bidHandler, IAdListener listener) {
        super(campaign, listener);
        this.bidHandler = bidHandler;
        this.container = container;
        this.context = container.getContext();
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // Only stored here; the handlers below receive this.container, not the argument.
        registeredContainer = container;
        if(nativeHandler != null){
            // Both checks run in turn, so each handler that is set registers the same click views
            // against the same campaign.
            nativeHandler.registerView(this.container, clickViews, mNativeAdObj);
        }
        if(bidHandler != null){
            bidHandler.registerView(this.container, clickViews, mNativeAdObj);
        }
    }

    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_mobvista_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        FrameLayout frameLayout = new FrameLayout(context);
        MBMediaView mediaView = new MBMediaView(context);
        // if you want to set playMute,you can update this method
        mediaView.setAllowScreenChange(false);
        mediaView.setProgressVisibility(true);
        mediaView.setVideoSoundOnOff(true);
        // -1 is MATCH_PARENT, so the media view fills the frame in both directions.
        frameLayout.addView(mediaView, -1, -1);
        MBAdChoice starLevelLayout = new MBAdChoice(context);
        // The badge size comes from the campaign's own AdChoice width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mNativeAdObj.getAdchoiceSizeWidth(), mNativeAdObj.getAdchoiceSizeHeight());
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        // Margins are in raw pixels, so the 10-pixel inset looks smaller on denser screens.
        layoutParams.bottomMargin = 10;
        layoutParams.setMarginEnd(10);
        frameLayout.addView(starLevelLayout, layoutParams);
        starLevelLayout.setCampaign(mNativeAdObj);
        mediaView.setNativeAd(mNativeAdObj);

        this.mediaView = mediaView;
        // Full-screen is disabled, and screen change is set to false again after setNativeAd.
        mediaView.setIsAllowFullScreen(false);
        mediaView.setAllowScreenChange(false);
        mediaView.setOnMediaViewListener(new OnMBMediaViewListener() {

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                // Only video clicks are relayed; the redirection, start and fullscreen callbacks
                // do nothing, and shows are not reported from this listener.
                MintegralNativeAd.this.notifyAdClick();
            }

            @Override
            public void onStartRedirection(Campaign campaign, String url) {
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onEnterFullscreen() {
            }

            @Override
            public void onExitFullscreen() {
            }
        });

        return frameLayout;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getAdCall();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAppDesc();
    }

    @Override
    public String getIconUrl() {

        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        List<String> imageUrlList = new ArrayList<>();
        // A new one-element list is built on each call, holding the campaign's single image URL.
        imageUrlList.add(mNativeAdObj.getImageUrl());
        return imageUrlList;
    }

    @Override
    public String getSource() {
        // Uses the package name when the app name is null or empty. For example, with app name ""
        // and package "com.example.app", the result is "com.example.app".
        return !TextUtils.isEmpty(mNativeAdObj.getAppName()) ? mNativeAdObj.getAppName() : mNativeAdObj.getPackageName();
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
        // Counted as an app ad whenever the campaign has a non-empty package name.
        return !TextUtils.isEmpty(mNativeAdObj.getPackageName());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void unRegisterView() {
        // Mirrors doRegister: whichever handler is set unregisters the campaign from the
        // constructor's container.
        if(nativeHandler != null){
            nativeHandler.unregisterView(container, mNativeAdObj);
        }
        if(bidHandler != null){
            bidHandler.unregisterView(container, mNativeAdObj);
        }
    }
}
