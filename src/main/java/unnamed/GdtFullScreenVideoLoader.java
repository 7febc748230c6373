/*
 * Loads and shows a full screen video through the imported UnifiedInterstitialAD and reports
 * itself to the base class as a reward video source. loadBiddingAd creates the ad with a listener
 * that turns library callbacks into adListener events. On failure, that listener hands off with
 * loadNext and records a failure stat. doShow, the bid win and loss reports and destroy all act on
 * the ad object created by that load. getAdvertisersInformation reads data out of the same object
 * by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 优量汇全屏视频广告
 */
public class GdtFullScreenVideoLoader extends GdtAdLoader {

    /**
     * Created in loadBiddingAd and stays null until a load runs with a non-null activity; every
     * later use checks for null except getAdvertisersInformation.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, configItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public void destroy() {
        // The library ad is destroyed after the base cleanup, and only if a load created it.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reported as REWARD_VIDEO; in keeping with this, onADClosed sends onRewardFinish before
        // onAdClosed.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void loadBiddingAd() {
        // The library constructor takes the activity field. Without an activity, the loader logs,
        // moves on with loadNext and records the failure instead of loading. When the SDK params
        // report debug, a toast also shows the scene ad id with the message.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            loadFailStat(msg);
            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT).show();
            }

            return;
        }
        
        // The callbacks read interstitialAd, which is assigned below before loadFullScreenAD
        // starts the request, so they see the created object.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));

                // The price is read from the ad as soon as it is received, before loadSucceed is
                // set and adListener hears onAdLoaded.
                updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());

                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
              
                // Video events are only logged, except onVideoComplete, which also reaches
                // adListener as onVideoFinish.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));

                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        LogUtils.logi(null, StringDecoder.decode("") + (adError == null ? "" : (StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode())));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }
                });

            }


            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));

            }


            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));

                // Exposure, not onADOpened, is what adListener hears as the ad being shown.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }


            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // A close always reports the reward finished and then the close, whether or not
                // onVideoComplete fired.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                sendReport("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());

                // 加载失败继续加载下一个广告
                loadNext();
                
                // 广告加载失败，记录log
                String error = adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg();
                
                // loadNext runs before the failure stat, in the same order as the missing-activity
                // path.
                loadFailStat(error);
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };
        
        // 请求广点通AD
        if (TextUtils.isEmpty(biddingId)) {
            // Without a bidding id the plain constructor is used; with one, the bidding overload
            // gets null as its fourth argument plus the id.
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, biddingId);
        }
        // Starts the request; the result arrives through onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Walks four private fields, each named by a decoded constant, starting two superclasses
        // above the ad's class. It then calls a no-argument method declared on the last object's
        // superclass and casts the result to JSONObject. A missing field or method, or a null
        // anywhere along the chain, throws to the caller.
        Field field1 = interstitialAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field1.setAccessible(true);
        Object obj1 = field1.get(interstitialAd);

        Field field2 = obj1.getClass().getDeclaredField(StringDecoder.decode(""));
        field2.setAccessible(true);
        Object obj2 = field2.get(obj1);
        Field field3 = obj2.getClass().getDeclaredField(StringDecoder.decode(""));
        field3.setAccessible(true);
        Object obj3 = field3.get(obj2);
        Field field4 = obj3.getClass().getDeclaredField(StringDecoder.decode(""));
        field4.setAccessible(true);
        Object obj4 = field4.get(obj3);

        Method method = obj4.getClass().getSuperclass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(obj4);
    }
    
    @Override
    protected void reportBidWin() {
        if (interstitialAd != null) {
            // winEcpm is the winning price held by the base class, sent only when an ad was
            // created.
            interstitialAd.sendWinNotification(winEcpm);
        }

    }

    @Override
    protected void reportBidLoss(String winAdSource, int ecpm) {
        if (interstitialAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + winAdSource + StringDecoder.decode("") + ecpm);
            // Passes the winning ecpm, a fixed 1 and the winning source name to the library.
            interstitialAd.sendLossNotification(ecpm, 1, winAdSource);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Tells the base class that this loader supplies a price, which onADReceive provides
        // through updateEcpmPrice.
        return true;
    }
}
