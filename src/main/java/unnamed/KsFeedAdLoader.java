/*
 * A bidding loader for a feed ad. loadBiddingAd routes loadFeedAd through runIfSdkReady.
 * loadFeedAd requests configured feed ads and keeps the first one, and doShow later adds that ad's
 * view to the banner container in the worker params. Interaction callbacks are forwarded to
 * adListener. A load error or an empty result hands off with loadNext and records a failure stat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * 快手模板信息流广告: 加载 {@link KsFeedAd}, 展示时把它的视图放进广告容器
 */
public class KsFeedAdLoader extends KsBiddingAdWorker {

    /**
     * Set only by a successful onFeedAdLoad; doShow does nothing while it is null.
     */
    private KsFeedAd feedAd;

    public KsFeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                          IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    private void loadFeedAd() {
        KsAdSDK.getLoadManager().loadConfigFeedAd(createSceneBuilder().build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list, or a null first entry, counts as a failure and takes the
                // same path as onError: loadNext, then a failure stat.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is kept; any others in the list are ignored.
                feedAd = list.get(0);
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        // A dislike is reported to adListener as a close.
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }
                });
                // onAdLoaded fires only after the interaction listener is attached.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // All four must be present; a show before loading or without a banner container does
        // nothing.
        if (feedAd != null && activity != null && params != null && params.getBannerContainer() != null) {
            View feedView = feedAd.getFeedView(activity);
            // Adding only when the view has no parent avoids the exception ViewGroup.addView
            // throws for a child that already has one, for example when getFeedView returns a view
            // that is already attached.
            if (feedView.getParent() == null) {
                params.getBannerContainer().addView(feedView);
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadBiddingAd() {
        runIfSdkReady(this::loadFeedAd);
    }
}
