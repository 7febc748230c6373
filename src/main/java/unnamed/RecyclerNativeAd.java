/*
 * Exposes an SDK recycler ad data object through NativeAd. Title, description, icon, source and
 * the first image come from the data object. Interaction type 1 marks a download ad, which changes
 * isIsApp and the button text. setActivity supplies the activity that doRegister passes to
 * bindAdToView. doRegister binds the click views, and for video ads also a media view with empty
 * callbacks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.bingomobicore.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerNativeAd extends NativeAd<RecyclerAdData> {
    private Activity activity;

    public RecyclerNativeAd(RecyclerAdData nativeAdObj, @Nullable IAdListener adInteractionListener) {
        super(nativeAdObj, adInteractionListener);
    }

    public void setActivity(Activity activity){
        this.activity=activity;
    }


    @Override
    public View getAdvancedView() {
        return null;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getContent();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getFrom();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached, and it keeps only the first image URL even when the data holds
        // several.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
                String imgUrls = mNativeAdObj.getImgUrls()[0];
                mImageUrlList.add(imgUrls);

        }
        return mImageUrlList;
    }

    @Override
    public boolean isIsApp() {
        // 1 表示下载类广告
        return mNativeAdObj.getInteractionType() == 1;
    }

    @Override
    public String getBtnText() {
        // Uses the same type check as isIsApp, so download ads and the button text always agree.
        return mNativeAdObj.getInteractionType() == 1 ? "下载" : "查看详情";
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_bingomobi_ad_tag;
    }

    @Override
    public String getSourceType() {
        return "bingomobi";
    }

    @Override
    public void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // Nothing is bound without an ad object or at least one click view.
        if (mNativeAdObj == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        // With no container given, the first click view is used if it is a ViewGroup, otherwise
        // its parent; a parentless non-group view leaves the container null.
        if (adContainer == null){
            View clickView = clickViews.get(0);
            if (!(clickView instanceof ViewGroup)){
                if (clickView.getParent() == null){
                    adContainer = null;
                }else{
                    adContainer = (ViewGroup) clickView.getParent();
                }
            }else{
                adContainer = (ViewGroup) clickView;
            }
        }

        List<View> views = new ArrayList<>(clickViews);
        // Binds to the container's parent, not the container, with a copy of the click views;
        // clicks are forwarded through notifyAdClick.
        mNativeAdObj.bindAdToView(activity, (ViewGroup) adContainer.getParent(), views, new RecylcerAdInteractionListener() {
            @Override
            public void onAdClicked() {
                notifyAdClick();
            }
        });

        // 2 表示视频广告
        if (mNativeAdObj.getAdPatternType() == 2) {

            // The video goes into the container itself. Every media callback is empty, so no video
            // event is reported.
            mNativeAdObj.bindMediaView(adContainer, new RecyclerAdMediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoLoaded() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onVideoCompleted() {

                }
            });

        }
    }

    /**
     * Nothing is unbound; the SDK binding made in doRegister stays in place.
     */
    @Override
    public void unRegisterView() {

    }

}
