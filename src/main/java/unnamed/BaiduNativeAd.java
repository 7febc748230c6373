/*
 * Adapts a Baidu NativeResponse to the SDK's NativeAd model. The getters map the response's title,
 * description, brand, icon and images onto the generic fields. The two doRegister overloads bind
 * the shown views for exposure and click tracking. The single-view overload can wrap its view in a
 * list and hand it to the list overload. The list overload registers a listener whose callbacks
 * record the impression and pass show and click to the base class through notifyAdShow and
 * notifyAdClick. The context is kept only to build the video view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends NativeAd<NativeResponse> {

    private final Context context;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, IAdListener adListener) {
        super(nativeResponse, adListener);
        this.context = context;
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        LogUtils.logi(null, StringDecoder.decode("") + mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public String getBtnText() {
        // Action type 2 marks an app-download ad, so the button shows the download label; every
        // other type gets the detail label.
        int id = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return SceneAdSdk.getApplication().getResources().getString(id);
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    /**
     * 单图优先，没有单图时取多图
     */
    @Override
    public List<String> getImageUrlList() {
        // The list is built once and cached in mImageUrlList. With neither a single image nor
        // multi-picture URLs, the cached list stays empty rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    protected XNativeView xNativeView;

    @Override
    public View getAdvancedView() {
        // 只有视频广告才返回播放视图
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) || mNativeAdObj.getDuration() <= 0) {
            LogUtils.logi(null, StringDecoder.decode(""));
            return null;
        }

        // The view is created and rendered once per ad and reused by later calls.
        if (xNativeView == null) {
            xNativeView = new XNativeView(context);
            // 先设置样式，然后再 render
            xNativeView.setShowProgress(true);
            xNativeView.setProgressBarColor(Color.GRAY);
            xNativeView.setProgressBackgroundColor(Color.BLACK);
            xNativeView.setProgressHeightInDp(1);

            xNativeView.setNativeItem(mNativeAdObj);
            xNativeView.render();
        }

        return xNativeView;
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {
        boolean hasList = false;
        // Reflection checks whether NativeAd declares a method, found by a decoded name, that
        // takes a ViewGroup and a List. Only when that lookup throws NoSuchMethodException does
        // this overload wrap clickView in a one-element list and delegate.
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasList = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // 基类没有列表版本的注册方法时，转为列表注册
        if (!hasList) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(clickView);
            doRegister(container, views);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViewList) {
        // Nothing is registered without a response object or with a null or empty view list.
        if (mNativeAdObj == null) {
            return;
        }

        if (clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        //注册广告
        if (container == null) {
            View view = clickViewList.get(0);
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            } else if (view.getParent() != null){
                container = (ViewGroup) view.getParent();
            } else {
                container = null;
            }
        }

        // An effectively final copy lets the anonymous listener pass the resolved container to
        // recordImpression.
        View finalContainer = container;
        mNativeAdObj.registerViewForInteraction(container, clickViewList, clickViewList, new NativeResponse.AdInteractionListener() {

            @Override
            public void onADExposed() {
                LogUtils.logw(null, StringDecoder.decode(""));
                // On exposure the impression is recorded against the resolved container before the
                // base class is told the ad was shown.
                mNativeAdObj.recordImpression(finalContainer);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int reason) {
            }

            @Override
            public void onAdClick() {
                LogUtils.logw(null, StringDecoder.decode(""));
                // Only this callback reports clicks to the base class; union clicks and status
                // changes are just logged.
                notifyAdClick();
            }

            @Override
            public void onAdUnionClick() {
                LogUtils.logw(null, StringDecoder.decode(""));
            }

            @Override
            public void onADStatusChanged() {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void unRegisterView() {

    }
}
