/*
 * Adapts a NativeResponse ad to the NativeAd base type, serving its title, description, icon,
 * brand, images, logo and video view through the base getters. Registration hands the click views
 * and a container to registerViewForInteraction. That call's listener records an impression and
 * forwards show and click events to notifyAdShow and notifyAdClick. The single-view doRegister
 * wraps its view in a list and reuses the list variant when a reflective lookup on NativeAd fails.
 * The image list and the video view are built on first request and cached in fields.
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

public class BaiduNativeAd2 extends NativeAd<NativeResponse> {

    /**
     * Kept only for constructing the XNativeView in getAdvancedView.
     */
    private Context context;

    /**
     * Created lazily by getAdvancedView and returned again on later calls, so one ad renders into
     * a single view instance.
     */
    private XNativeView nativeView;

    public BaiduNativeAd2(Context context, NativeResponse nativeAd, IAdListener adListener) {
        super(nativeAd, adListener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup parentView, @NonNull List<View> clickViewList) {
        // With no ad object or no view to make clickable, no listener is attached, so no show or
        // click is ever reported for this ad.
        if (mNativeAdObj == null || clickViewList == null || clickViewList.size() <= 0) {
            return;
        }
        // Without a container, the first click view is used if it is itself a ViewGroup, otherwise
        // its parent; a detached view that is not a group leaves the container null.
        if (parentView == null) {
            View listView = clickViewList.get(0);
            if (listView instanceof ViewGroup) {
                parentView = (ViewGroup) listView;
            } else if (listView.getParent() != null) {
                parentView = (ViewGroup) listView.getParent();
            } else {
                parentView = null;
            }
        }

        // Copied into a final local because the anonymous listener reads it when exposure fires,
        // after this method has returned.
        final ViewGroup clickView = parentView;
        ((NativeResponse) mNativeAdObj).registerViewForInteraction(parentView, clickViewList, clickViewList, new NativeResponse.AdInteractionListener() {
            // Records the impression against the same container used for registration, then
            // reports the show to the base class.
            @Override
            public void onADExposed() {
                // 广告展示回调
                LogUtils.logw(null, StringDecoder.decode(""));
                ((NativeResponse) mNativeAdObj).recordImpression(clickView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int reasonCode) {
            }

            // Only forwards to notifyAdClick; union clicks and status changes do nothing here.
            @Override
            public void onAdClick() {
                // 广告点击回调
                LogUtils.logw(null, StringDecoder.decode(""));
                notifyAdClick();
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADStatusChanged() {
            }

        });
    }

    @Override
    protected void doRegister(@NonNull ViewGroup parentView, @NonNull View clickView) {
        // Turns true only when NativeAd declares a method with the decoded name taking a ViewGroup
        // and a List; NoSuchMethodException leaves it false and prints the trace.
        boolean hasDoRegisterOverrideMethod = false;
        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            hasDoRegisterOverrideMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // The one-element list means the list variant treats clickView as both the clickable views
        // and the creative views.
        if (!hasDoRegisterOverrideMethod) {
            // Forward to the list variant when the base class does not declare it
            LogUtils.logw(null, StringDecoder.decode(""));

            List<View> views = new ArrayList<>();
            views.add(clickView);
            doRegister(parentView, views);
        }
    }

    @Override
    public void unRegisterView() {

    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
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
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once: a single image URL wins, and the multi-picture list is used only when that
        // URL is empty. For example, image "a" with pictures [b, c] gives [a]. An ad with neither
        // yields a cached empty list, not null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (((NativeResponse) mNativeAdObj).getMultiPicUrls() != null && ((NativeResponse) mNativeAdObj).getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(((NativeResponse) mNativeAdObj).getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public int getAdTag() {
        // Local drawable used as the ad tag, alongside the remote logo URL from getAdTagUrl.
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public View getAdvancedView() {
        // Only video ads get a view: an empty video URL, or a duration of zero or less, returns
        // null.
        if (TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) || mNativeAdObj.getDuration() <= 0) {
            return null;
        }
        if (nativeView == null) {
            // Sets a 1 dp gray progress bar on black, binds the ad and renders once before the
            // view is cached.
            nativeView = new XNativeView(context);
            nativeView.setShowProgress(true);   // 是否显示进度条
            nativeView.setProgressBarColor(Color.GRAY);
            nativeView.setProgressBackgroundColor(Color.BLACK);
            nativeView.setProgressHeightInDp(1);
            nativeView.setNativeItem(mNativeAdObj);
            nativeView.render();
        }
        return nativeView;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isIsApp() {
        // Action type 2 counts as an app ad here, and that choice drives the button label in
        // getBtnText.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getBtnText() {
        // The label comes from the application resources through SceneAdSdk, not the stored
        // context: the download label for app ads, the detail label otherwise.
        int resId = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return SceneAdSdk.getApplication().getResources().getString(resId);
    }
}
