/*
 * Adapts a Baidu NativeResponse to the SDK's NativeAd model. Title, description, brand, icon, logo
 * and image getters read straight from the wrapped response, and the button text is picked from
 * resources depending on whether the action type marks the ad as an app. Registration hands the
 * click views to registerViewForInteraction. The exposure and click callbacks there record the
 * impression and forward to notifyAdShow and notifyAdClick, and the close-view overload feeds into
 * the list overload.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class ImageNativeAdData extends NativeAd<NativeResponse> {

    public ImageNativeAdData(NativeResponse nativeResponse, IAdListener iRequest) {
        super(nativeResponse, iRequest);
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public boolean isIsApp() {
        // Action type 2 counts as an app ad; every other value gets the detail-button text in
        // getBtnText.
        return mNativeAdObj.getAdActionType() == 2;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public String getBtnText() {
        return SceneAdSdk.getApplication().getResources().
                getString(isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail);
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
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built lazily and cached. A single image URL takes priority over the
        // multi-picture list, so a response with both gives a one-element list. With neither, an
        // empty list is cached and the response is not checked again.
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
    public View getAdvancedView() {
        return null;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // Nothing is registered when the response is missing or there are no click views.
        if (mNativeAdObj != null && clickViews != null && clickViews.size() > 0) {
            // When no container is given, the first click view is used if it is a ViewGroup,
            // otherwise its parent. The parent cast throws if that parent is not a ViewGroup, and
            // with no parent the container stays null.
            if (adContainer == null) {
                View view = clickViews.get(0);
                if (view instanceof ViewGroup) {
                    adContainer = (ViewGroup) view;
                } else if (view.getParent() != null) {
                    adContainer = (ViewGroup) view.getParent();
                } else {
                    adContainer = null;
                }
            }
            // Copied into a final local so the anonymous listener can pass the chosen container to
            // recordImpression.
            final View finalAdContainer = adContainer;
            // The same list is passed as both arguments, so every click view is also registered in
            // the second role.
            mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    // The impression is recorded on the container before the SDK listener is
                    // notified of the show.
                    mNativeAdObj.recordImpression(finalAdContainer);
                    notifyAdShow();
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onAdClick() {
                    LogUtils.logw(null, StringDecoder.decode(""));
                    notifyAdClick();
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });

        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull View closeView) {
        // The reflective lookup checks whether NativeAd itself declares a method, named by the
        // decoded string, that takes a ViewGroup and a List. Only when that lookup fails is the
        // close view wrapped in a one-element list and sent through the list-based doRegister.
        boolean implAdContainerRegister = false;

        try {
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            implAdContainerRegister = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (!implAdContainerRegister) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> viewList = new ArrayList<>();
            viewList.add(closeView);
            doRegister(adContainer, viewList);
        }
    }

    @Override
    public void unRegisterView() {

    }
}
