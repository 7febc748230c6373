/*
 * Wraps a Sigmob NativeADData as the framework's NativeAd, reading title, description, button text
 * and icon from the SDK object. Media renders into a MediaViewLayout built in the constructor.
 * registerAdView connects the ad to the render wrapper's container and, by pattern type, marks the
 * ad as video or adds one ImageView to the media layout. doRegister then binds the click views,
 * forwards errors, clicks and exposure to the listener, and binds images or the media view. Since
 * isVideoAd and imageViews are set only in registerAdView, media is bound only if it ran first.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADData;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.view.media.MediaViewLayout;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.sigmobcore.R;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sigmob广告包装
 */
public class SigmobNativeAdWrapper extends NativeAd<NativeADData> {
    private final AdLoader adLoader;
    /**
     * Null unless registerAdView saw pattern type 1 or 2, in which case no images are bound.
     */
    private List<ImageView> imageViews;
    /**
     * Created once per wrapper and returned by getAdvancedView, so the caller places this same
     * layout in its view tree.
     */
    private MediaViewLayout mediaViewLayout;
    //是否为视频广告
    private boolean isVideoAd;

    public SigmobNativeAdWrapper(Activity activity, AdLoader adLoader, NativeADData nativeAD, @Nullable IAdListener adListener) {
        super(nativeAD, adListener);
        this.adLoader = adLoader;

        // The layout fills the parent's width, wraps its height and is centered when placed in a
        // FrameLayout.
        mediaViewLayout = new MediaViewLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaViewLayout.setLayoutParams(layoutParams);

    }


    @Override
    protected void doRegister(@NonNull ViewGroup viewGroup, @NonNull List<View> clickViews) {
        // The same clickViews list is passed for both view-list arguments of the binding call.
        mNativeAdObj.bindViewForInteraction(viewGroup.getContext(), viewGroup, clickViews, clickViews, null, new NativeADEventListener() {
            @Override
            public void onADStatusChanged(String s) {

            }

            @Override
            public void onADError(WindAdError windAdError) {
                // SDK errors after binding reach the listener as a show failure.
                if (mAdListener != null) {
                    mAdListener.onAdShowFailed();
                }
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADExposed() {
                notifyAdShow();
            }

        });
        if (imageViews != null) {
            //绑定ImageView
            mNativeAdObj.bindImageViews(viewGroup.getContext(), imageViews, 0);
        }

        // Every media listener callback is empty, so video playback events are not forwarded.
        if (isVideoAd) {
            //绑定MediaView
            mNativeAdObj.bindMediaView(viewGroup.getContext(), mediaViewLayout.getMediaViewLayout(), new NativeADData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {

                }

                @Override
                public void onVideoError(WindAdError windAdError) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

            });
        }
    }


    @Override
    public int getAdTag() {
        return R.drawable.sceneadsdk_module_sigmob_ad_tag;
    }

    @Override
    public View getAdvancedView() {
        return mediaViewLayout;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getCTAText();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns null rather than an empty list, so callers must null-check it.
        return null;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getSource() {
        // Returns the ad title, the same value as getTitle.
        return mNativeAdObj.getTitle();
    }

    @Override
    public boolean isIsApp() {
        return false;
    }

    public void registerAdView(SigmobNativeAdRenderWrapper renderWrapper) {
        // The render wrapper's container must be a WindNativeAdContainer, or the cast throws
        // ClassCastException.
        mNativeAdObj.connectAdToView(renderWrapper.getContext(), (WindNativeAdContainer) renderWrapper.getAdContainer(), renderWrapper);
        // Any pattern type other than 1, 2 or 4 leaves isVideoAd and imageViews unchanged.
        int adPatternType = mNativeAdObj.getAdPatternType();
        if (adPatternType == 4) {
            //视频
            isVideoAd = true;
        } else if (adPatternType == 1 || adPatternType == 2) {
            //组图
            ImageView imageView = new ImageView(renderWrapper.getContext());
            // Calling this again for an image ad makes a new list and adds another ImageView to
            // the media layout.
            imageViews = new ArrayList<>();
            imageViews.add(imageView);
            mediaViewLayout.getMediaViewLayout().addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            isVideoAd = false;
        }


    }

    @Override
    public void unRegisterView() {
        if (mNativeAdObj != null) {
            // Exceptions from the SDK's destroy are swallowed, so unRegisterView does not throw
            // from this call.
            try {
                mNativeAdObj.destroy();
            } catch (Exception e) {
                //do nothing
            }
        }
    }
}
