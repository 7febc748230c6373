/*
 * Loads, shows and reports bidding results for a banner ad from the com.qq.e ads SDK, as a
 * GdtAdLoader subclass. loadBiddingAd needs an activity. It builds the UnifiedBannerView with a
 * listener that forwards SDK callbacks to the shared adListener, and on the first failure only it
 * reports and moves on to the next ad. doShow later attaches that same view to the container from
 * params, and reportBidWin and reportBidLoss send price notifications through it. Those calls
 * therefore do nothing before a load has created the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广点通 Banner
 */
public class BannerAdWorker extends GdtAdLoader {

    /**
     * Created by loadBiddingAd and null until then. Every method checks it except
     * getAdvertisersInformation, which reads it directly and declares Throwable.
     */
    private UnifiedBannerView bannerView;

    /**
     * Set after the first onNoAD, so repeated no-ad callbacks don't load the next ad or report the
     * failure again. This class never resets it.
     */
    private boolean hasReportedFailure;

    public BannerAdWorker(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams params, String sceneAdID) {
        super(context, source, positionConfig, adListener, params, sceneAdID);
    }

    @Override
    public void destroy() {
        // Parent teardown runs first, then the SDK view is destroyed if a load created one.
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }

    }

    @Override
    protected void doShow(Activity activity) {
        // The parent check keeps the view from being added a second time, since Android rejects
        // addView for a view that already has a parent.
        if (bannerView != null && params != null && params.getBannerContainer() != null && bannerView.getParent() == null) {
            params.getBannerContainer().addView(bannerView);
            // When the view is removed from the container, destroy runs, so the SDK view's
            // lifetime follows its place in that container.
            com.obraren.sceneadsdk.adcore.ad.controller.ChildRemovalObserver.observeChildRemoval(params.getBannerContainer(), bannerView, this::destroy);
        }
    }

    @Override
    protected void reportBidWin() {
        if (bannerView != null) {
            // winEcpm is a field of the parent class, passed as the winning price.
            bannerView.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks a chain of private fields by reflection, from the banner view down to a HashMap.
        // It then invokes a getter on one map entry and casts the result to JSONObject. A missing
        // field, a null link or a wrong type ends in an exception, which the throws clause passes
        // to the caller.
        final Field firstField = bannerView.getClass().getDeclaredField(StringDecoder.decode(""));
        firstField.setAccessible(true);
        final Object firstObj = firstField.get(bannerView);

        // This link starts two superclasses above the runtime class, because getDeclaredField only
        // sees fields declared on that exact class.
        final Field secondField = firstObj.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        secondField.setAccessible(true);
        final Object secondObj = secondField.get(firstObj);

        final Field thirdField = secondObj.getClass().getDeclaredField(StringDecoder.decode(""));
        thirdField.setAccessible(true);
        final Object thirdObj = thirdField.get(secondObj);

        final Field fourthField = thirdObj.getClass().getDeclaredField(StringDecoder.decode(""));
        fourthField.setAccessible(true);
        final Object fourthObj = fourthField.get(thirdObj);

        final Field fifthField = fourthObj.getClass().getDeclaredField(StringDecoder.decode(""));
        fifthField.setAccessible(true);
        final Object fifthObj = fifthField.get(fourthObj);

        final Field mapField = fifthObj.getClass().getDeclaredField(StringDecoder.decode(""));
        mapField.setAccessible(true);
        final Object mapObj = mapField.get(fifthObj);
        HashMap map = (HashMap) mapObj;
        final Object entry = map.get(StringDecoder.decode(""));

        final Method infoGetter = entry.getClass().getDeclaredMethod(StringDecoder.decode(""));
        final Object response = infoGetter.invoke(entry);
        return (JSONObject) response;
    }

    @Override
    protected void loadBiddingAd() {

        // Without an activity the SDK view can't be built. The worker moves on to the next ad and
        // reports the failure, showing a toast only in debug mode.
        if (activity == null) {
            String tip = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, tip);
            // 第一步，先加载下一个广告
            loadNext();

            // 第二步，上报加载失败
            loadFailStat(tip);

            // 第三步，debug模式通知开发者广告加载失败的原因
            if (com.obraren.sceneadsdk.adcore.core.SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + tip, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The price is read from the view as soon as the SDK reports a received ad, before
                // listeners hear it loaded, so the eCPM is set first.
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());

                // 只处理第一次失败回调
                if (!hasReportedFailure) {
                    // 上报加载失败
                    sendReport("", 0, 3);

                    // 加载下一个广告
                    loadNext();

                    //上报加载失败
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

                    hasReportedFailure = true;
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {

            }
        };

        // A null or empty biddingId builds a plain view; otherwise the bidding token goes to the
        // five-argument constructor.
        if (TextUtils.isEmpty(biddingId)) {
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, bannerADListener, null, biddingId);
        }
        //设置广告轮播时间
        bannerView.setRefresh(0);

        bannerView.loadAD();
    }

    @Override
    protected void reportBidLoss(String winSource, int price) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winSource + StringDecoder.decode("") + price);
            // The loss notice carries the winning price, a fixed reason code of 1 and the winner's
            // source name.
            bannerView.sendLossNotification(price, 1, winSource);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Declares that this source supplies an eCPM, which matches the updateEcpmPrice call in
        // onADReceive.
        return true;
    }
}
