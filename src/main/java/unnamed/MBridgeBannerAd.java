/*
 * Builds an MBridge banner view sized to the host container, passes its load, impression, click
 * and close callbacks to the ad listener, and attaches it to the container when shown.
 * loadBiddingAd creates and starts the view. Its listener sets bannerLoaded or loadFailed, and on
 * failure hands over to the next source through loadNext. doShow only acts once a load has created
 * the view, and destroy detaches and releases it. onPause and onResume pass the host lifecycle on
 * to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;

public class MBridgeBannerAd extends ActivityAdLoader {
    private MBBannerView bannerView;
    /**
     * Set once the SDK reports a successful load; any failure callback after that is ignored.
     */
    private boolean bannerLoaded;
    /**
     * Set after the first handled failure, so later failure callbacks neither call loadNext nor
     * record the failure again.
     */
    private boolean loadFailed;

    public MBridgeBannerAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfig, adListener, params, sceneAdId);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is removed from its container before release, so the released view no longer
        // sits in the container's hierarchy.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ViewGroup group = (ViewGroup) bannerView.getParent();
                group.removeView(bannerView);
            }
            bannerView.release();
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // 如果广告View已经添加到父容器就不做处理
        if (bannerView != null && bannerView.getParent() == null) {
            // Without a banner container in the worker params nothing is added, and the ad stays
            // hidden.
            if (params != null && params.getBannerContainer() != null) {
                // The showing activity reaches the SDK inside a WeakReference, so this reference
                // alone does not keep the activity from being collected.
                MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
                params.getBannerContainer().addView(bannerView);
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    public boolean isSupportCache() {
        // Caching and preloading are offered only when the inherited activity reference is
        // non-null.
        return activity != null;
    }

    @Override
    public boolean isSupportPreLoad() {
        return activity != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Call onPause() on the view when the hosting activity's onPause() was called
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause, so the view resumes together with the host activity.
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    protected void loadBiddingAd() {
        // Default size in dip. getWidth() is 0 before layout, so a container that has not been
        // measured yet keeps the 320 width.
        int width = 320;
        int height = 45;
        // 按容器去掉左右内边距后的宽度设置广告宽度
        if (params != null && params.getBannerContainer() != null) {
            ViewGroup parent = params.getBannerContainer();
            // For example, a 1080 px container with 20 px padding on each side gives 1040 px,
            // which px2dip converts before it becomes the banner width.
            int newWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (newWidth > 0) {
                width = PxUtils.px2dip(newWidth);
            }
        }

        bannerView = new MBBannerView(context);
        BannerSize bannerSize = new BannerSize(5, width, PxUtils.dip2px(height));
        bannerView.init(bannerSize, placeId, positionId);
        // The view fills its parent's width and has a fixed height of 45 dip, converted to pixels.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, PxUtils.dip2px(height)));
        bannerView.setRefreshTime(15);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // These inherited flags are cleared so that click and show reporting starts fresh
                // for the newly loaded ad.
                bannerLoaded = true;
                mIsClick = false;
                mIsNotifyShowEvent = false;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String reason) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + reason);
                // 已加载成功或已处理过失败时不再处理失败回调, 避免回调两次
                if (!bannerLoaded && !loadFailed) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + reason);
                    // loadNext moves the request on to the next ad source, and then loadFailStat
                    // records the reason.
                    loadNext();
                    loadFailStat(reason);
                    loadFailed = true;
                }
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // The listener hears of the impression before onBeforeShow runs.
                onBeforeShow();
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {
            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {
            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {
            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // TextUtils.isEmpty treats null and "" alike. Without a bidding id the view loads
        // normally; otherwise it loads for that bidding id.
        if (TextUtils.isEmpty(biddingId)) {
            bannerView.load();
        } else {
            bannerView.loadFromBid(biddingId);
        }
    }
}
