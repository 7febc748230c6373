/*
 * Loads and shows a rewarded video through the com.qq.e RewardVideoAD SDK as a bidding source,
 * turning its listener callbacks into the shared IAdListener events. loadBiddingAd creates the ad
 * with the bidding id and starts loading. onADLoad records the ECPM and marks success. onError
 * either reports a show failure or hands over to the next source, depending on whether a load
 * already succeeded. doShow plays the ad at most once, and bid outcomes go back to the SDK through
 * its win and loss notifications.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class GdtRewardVideoWorker extends GdtAdLoader {

    /**
     * Replaced by a new instance on every loadBiddingAd call; the show, bid and reflection methods
     * read it, and getAdvertisersInformation needs it to be set.
     */
    private RewardVideoAD rewardVideoAd;
    // 是否加载成功
    private boolean rewardLoaded = false;
    // 调用过展示
    private boolean showRequested = false;

    public GdtRewardVideoWorker(Context context, AdSource adOrder, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adWorkerListener, AdWorkerParams adWorkerParams, String positionId) {
        super(context, adOrder, positionConfigItem, adWorkerListener, adWorkerParams, positionId);
    }

    @Override
    protected boolean isVideo() {
        // Tells the base loader that this source delivers video content.
        return true;
    }

    /**
     * Builds the callback set, then creates and starts the ad; results arrive later through these
     * callbacks.
     */
    @Override
    protected void loadBiddingAd(){
        // 实例化一个激励视频广告，传入相关参数
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId);
                // Guards against a repeated onADLoad, so the price is recorded and onAdLoaded
                // fires once per worker.
                if(rewardLoaded){//已经加载成功
                    return;
                }
                rewardLoaded = true;
                // The price is stored before the listener is notified, so it is already in place
                // when onAdLoaded runs.
                updateEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExpose() {
                // Exposure is only logged and is not forwarded to the listener.
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode(""));
                // The transaction id is read from the reward map for logging only.
                Object transId=map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+transId);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG,StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onVideoFinish();//结束
                }
            }

            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode(""));

                if (adListener != null) {
                    // On close, onRewardFinish is delivered before onAdClosed.
                    adListener.onRewardFinish();//提示领取奖励
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG,GdtRewardVideoWorker.this.toString()+StringDecoder.decode("")+sceneAdId+StringDecoder.decode("")+positionId+StringDecoder.decode("")+(adError!=null?adError.getErrorMsg():""));
                // A null error is ignored entirely: no stat, no listener call and no fallback.
                if (adError != null) {
                    // rewardLoaded separates a failure after a successful load from a load
                    // failure; only a load failure moves on to the next source through loadNext.
                    if(rewardLoaded){//已经加载成功
                        showFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }

                    }else {//加载失败时，调用loadNext()
                        sendReport("",0, 3);
                        loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                        loadNext();
                    }
                }
            }
        };
        // application and biddingId are base-class fields; the new instance replaces any earlier
        // one.
        rewardVideoAd = createRewardVideoAd(application, positionId,rewardVideoADListener,biddingId);
        rewardVideoAd.loadAD();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reaches the advertiser data by reflection: two superclasses up, then three private
        // fields and a method found by name. If the SDK's internal layout differs, the lookup
        // throws, and the Throwable passes to the caller.
        Class c = rewardVideoAd.getClass();
        Field f_a = c.getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        f_a.setAccessible(true);
        Object x_b = f_a.get(rewardVideoAd);
        Class c_x = x_b.getClass();
        Field f_b = c_x.getDeclaredField(StringDecoder.decode(""));
        f_b.setAccessible(true);
        Object data = f_b.get(x_b);
        Class c_data = data.getClass();
        Field f_data = c_data.getDeclaredField(StringDecoder.decode(""));
        f_data.setAccessible(true);
        Object o_data = f_data.get(data);
        Class co_data = o_data.getClass();
        Class co_super = co_data.getSuperclass();
        Method ad_data = co_super.getDeclaredMethod(StringDecoder.decode(""));
        // Throws ClassCastException if the invoked method returns something other than a
        // JSONObject.
        JSONObject jsonObject = (JSONObject) ad_data.invoke(o_data);
        return jsonObject;
    }

    @Override
    protected void reportBidWin() {
        // Sends the base-class winEcpm; nothing is sent if no ad was created.
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winEcpm);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // showRequested is set before showAD, so a second call is dropped even if the first show
        // never started playing.
        if(showRequested){
            LogUtils.logw(null,StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd != null) {
            // hasShown also covers a play that did not come through this method.
            if (!rewardVideoAd.hasShown()) {
                showRequested = true;
                rewardVideoAd.showAD();
            } else {
                LogUtils.logw(null,StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void reportBidLoss(String lossWinReason,int winEcpm) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG,StringDecoder.decode("")+getSource().getSourceType()+StringDecoder.decode("")+positionId+StringDecoder.decode("")+lossWinReason+StringDecoder.decode("")+winEcpm);
            // Passes the winning price, a fixed code and the caller's reason to the SDK.
            rewardVideoAd.sendLossNotification(winEcpm, 1, lossWinReason);
        }
    }

    @Override
    public boolean isShow() {
        // Reports shown as soon as a show was requested, even before the SDK confirms it.
        if(showRequested){
            return true;
        }
        if (rewardVideoAd != null && rewardVideoAd.hasShown()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // onADLoad supplies an ECPM, so this source takes part in price comparison.
        return true;
    }

}
