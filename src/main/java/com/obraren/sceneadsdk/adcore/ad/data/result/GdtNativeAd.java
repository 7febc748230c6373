/*
 * Adapts a unified native ad object to the NativeAd base class: the getters read title,
 * description, icon and image URLs from the wrapped object, and doRegister binds it to the host
 * layout so the SDK can report exposure and clicks. Registration searches up to six ancestors for
 * an existing NativeAdContainer; if none is found it inserts one and relays clicks on the first
 * click view to a small proxy view that the SDK is bound to. Click and exposure callbacks are
 * forwarded to notifyAdClick and notifyAdShow, and errors go to StatisticsManager tagged with
 * placeId, sourceTag and requestId. getAdvancedView lazily creates the MediaView that registration
 * binds video to, so it has to run before doRegister for video to be bound.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生广告实现类
 */
public class GdtNativeAd extends NativeAd<NativeUnifiedADData> {
    /** 响应点击的代理view的宽高 */
    private static final int CONTAINER_PADDING = PxUtils.dip2px(15f);

    /**
     * Created only by getAdvancedView for pattern type 2; while it is null, doRegister skips video
     * binding.
     */
    private MediaView mediaView;
    /**
     * These three ids are stored only to be passed unchanged to trackAdFailure when the SDK
     * reports an error.
     */
    private final String placeId;
    private final String sourceTag;
    private final String requestId;

    public GdtNativeAd(NativeUnifiedADData object, String placeId, String sourceTag, String requestId, IAdListener adListener) {
        super(object, adListener);
        this.placeId = placeId;
        this.sourceTag = sourceTag;
        this.requestId = requestId;
    }

    /**
     * Starts at the view's direct parent and checks at most six ancestors (i runs from 0 to 5),
     * returning the first NativeAdContainer. It returns null when the chain ends early or nothing
     * matches, so a container that is the seventh ancestor is not found and doRegister adds a new
     * one.
     */
    private NativeAdContainer findAdContainer(ViewGroup view){
        ViewParent parent = view.getParent();
        for (int i = 0; i <= 5; i++){
            if (parent instanceof NativeAdContainer)
                return (NativeAdContainer) parent;

            if (parent == null)
                break;

            parent = parent.getParent();
        }

        return null;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull View view) {
        boolean contains = false;
        // getDeclaredMethod throws NoSuchMethodException when NativeAd declares no method with
        // this decoded name and (ViewGroup, List) parameters, and only in that case does contains
        // stay false.
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder
                    .decode(""),
                    ViewGroup.class, List.class);
            contains = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // If the method exists, this overload registers nothing and returns.
        if (contains) {
            return;
        }

        LogUtils.logw(null, StringDecoder
                .decode(""));

        // Otherwise the single view is wrapped in a one-element list and handed to the list
        // overload.
        List<View> views = new ArrayList<>();
        views.add(view);
        doRegister(viewGroup, views);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull List<View> clickViews) {
        if (viewGroup != null || clickViews == null || clickViews.size() <= 0){
            Context context = viewGroup.getContext();
            NativeAdContainer container = findAdContainer(viewGroup);
            List<View> bindViews = clickViews;
            // With no container among the ancestors, a new one is added to viewGroup at full size
            // (-1 is MATCH_PARENT). The SDK is then bound to one proxy view of CONTAINER_PADDING
            // square instead of the caller's views.
            if (container == null){
                container = new NativeAdContainer(context);
                viewGroup.addView(container, -1, -1);
                //这里使用一个view来响应点击事件.包括上报点击事件.
                View view = new View(context);
                bindViews = new ArrayList<>();
                bindViews.add(view);
                container.addView(view, CONTAINER_PADDING, CONTAINER_PADDING);
                View finalView = view;
                // clickViews must hold at least one view here, or get(0) throws.
                View finalReportView = clickViews.get(0);
                // A click on the first caller view is relayed to the proxy through performClick so
                // the SDK handles and reports it, and is then recorded by the analytics
                // auto-tracker.
                finalReportView.setOnClickListener(v -> {
                    finalView.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            LogUtils.logi(null, StringDecoder.decode("") + clickViews.size());
            // Binds either the found container with the caller's own click views, or the new
            // container with the proxy view.
            mNativeAdObj.bindAdToView(context, container, null, bindViews);
            mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADClicked() {
                    notifyAdClick();
                }

                @Override
                public void onADError(AdError adError) {
                    // detail is the error code, a decoded string and the error message
                    // concatenated.
                    String detail = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                    StatisticsManager.getInstance(SceneAdSdk.getApplication())
                            .trackAdFailure(1, placeId, sourceTag, requestId, detail);
                }

                @Override
                public void onADExposed() {
                    notifyAdShow();
                }

                @Override
                public void onADStatusChanged() {

                }
            });
            // Video is bound only if getAdvancedView created the MediaView earlier, using
            // auto-play policy 0 with muted playback. Every media callback here is empty.
            if (mediaView != null){
                mNativeAdObj.bindMediaView(mediaView, new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStop() {

                    }
                });
            }
        }
    }

    @Override
    public void unRegisterView() {
        if (mNativeAdObj != null){
            try {
                // Exceptions thrown by destroy are caught and ignored.
                mNativeAdObj.destroy();
            }catch (Exception e){

            }
        }
    }

    @Override
    public String getBtnText() {
        // Returns the same decoded string for every ad, whatever the ad object holds.
        String str = StringDecoder.decode("");
        return str;
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call and cached in mImageUrlList. It holds the full image list when
        // that list has entries, and otherwise a single entry from getImgUrl.
        if (mImageUrlList == null){
            mImageUrlList = new ArrayList<>();
            List<String> imgList = mNativeAdObj.getImgList();
            if (imgList == null || imgList.isEmpty()) {
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            } else {
                mImageUrlList.addAll(imgList);
            }
        }

        return mImageUrlList;
    }

    @Override
    public View getAdvancedView() {
        // Pattern type 2 returns the MediaView, created once and shared with doRegister; other
        // types return null.
        if (mNativeAdObj.getAdPatternType() == 2){
            if (mediaView == null)
                mediaView = new MediaView(SceneAdSdk.getApplication());
            return mediaView;
        }

        return null;
    }

    @Override
    public String getSource() {
        // The source is reported as the ad title.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getTitle() {
        //先展示应用名称, 和不存在应用名称的情况下, 展示 title.
        if (mNativeAdObj.getAppMiitInfo() != null && !StringUtil.isEmpty(mNativeAdObj.getAppMiitInfo().getAppName())){
            return mNativeAdObj.getAppMiitInfo().getAppName();
        }

        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdTag() {
        // Returns 0 for the ad tag, unlike the resource id returned by the other adapter.
        return 0;
    }
}
