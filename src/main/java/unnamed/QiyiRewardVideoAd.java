/*
 * Adapter that loads and shows a reward video ad through QySdk within the AbstractAdLoader
 * lifecycle, reporting to the adListener held by the base class. loadAfterInit asks for an ad for
 * positionId. The SDK answers with onRewardVideoAdLoad, which stores the ad and fires onAdLoaded,
 * or with onError, which reports a load failure. doShow then attaches a new InteractionListener2
 * and plays the stored ad, and destroy releases it. doShow does nothing before a load succeeds or
 * after destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 爱奇艺激励视频自定义广告类
 *
 */
public final class QiyiRewardVideoAd extends AbstractAdLoader implements IQYNative.RewardVideoAdListener {

    /**
     * Non-null only between a successful load and destroy; doShow and destroy both test it first.
     */
    private IQyRewardVideoAd rewardVideoAd;

    public QiyiRewardVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String logTag) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, logTag);
    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            // Cleared so that a later doShow or a second destroy does nothing.
            rewardVideoAd = null;
        }

        super.destroy();
    }

    @Override
    public void doShow(Activity activity) {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setRewardVideoAdInteractionListener(new InteractionListener2(this));
        // Without an activity the ad is not shown and the failure is reported at once: an
        // IAdListener2 gets an ErrorInfo with code -1, and any other non-null listener gets the
        // bare callback.
        if (activity == null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(-1, StringDecoder.decode("")));
            } else if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void loadAfterInit() {
        QyAdSlot slot = QyAdSlot.newQyAwardAdSlot()
                .codeId(positionId)
                .rewardVideoAdOrientation(1)
                .isMute(false)
                .build();
        // Without an ad client no request is made and no load callback follows, so neither
        // onAdLoaded nor onLoadFailed fires.
        if (QySdk.getAdClient() != null) {
            QySdk.getAdClient().createAdNative(context).loadRewardVideoAd(slot, this);
        }
    }

    @Override
    public void onError(int code) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + code);
        // Passes the SDK's code on to the base class's load-failure handling.
        onLoadFailed(code, null);
    }

    @Override
    public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
        // A null ad counts as a load error with code -1 and goes through onError, so it is logged
        // and reported like an SDK error.
        if (iQyRewardVideoAd == null) {
            onError(-1);
            return;
        }
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));

        this.rewardVideoAd = iQyRewardVideoAd;
        // The listener is told only after the ad is stored, so a doShow made from onAdLoaded finds
        // it.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
