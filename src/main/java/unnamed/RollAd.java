/*
 * Loads a QySdk roll ad for a feed slot and shows its view inside the banner container. The class
 * is its own load listener: loadAfterInit requests a roll slot with a duration of 300, and results
 * arrive at onError or onRollAdLoad. onRollAdLoad stores the ad and its view, forwards clicks to
 * adListener and reports the load. doShow attaches the stored view, and destroy releases the SDK
 * ad before the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRoll;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QySdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 加载 QySdk 贴片（Roll）广告.
 */
@Deprecated
public final class RollAd extends AbstractAdLoader implements IQYNative.RollAdListener {

    private IQyRoll rollAd;
    /**
     * Taken from the loaded ad; doShow adds it only while it has no parent, which avoids a second
     * addView of the same view.
     */
    private View rollView;

    public RollAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sourceType) {
        super(context, source, positionConfigItem, adListener, params, sourceType);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void loadAfterInit() {
        QyAdSlot adSlot = QyAdSlot.newQyRollAdSlot()
                .adDuration(300)
                .codeId(positionId)
                .build();
        // Passing this as the listener routes the load result to onError or onRollAdLoad.
        QySdk.getAdClient().createAdNative(context).loadRollAd(adSlot, this);
    }

    @Override
    public void destroy() {
        // The SDK ad is released and nulled before the base class cleans up.
        if (rollAd != null) {
            rollAd.destroy();
            rollAd = null;
        }
        super.destroy();
    }

    @Override
    public void doShow(Activity activity) {
        if (rollView != null && rollView.getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                params.getBannerContainer().addView(rollView);
            }
        }
    }

    @Override
    public void onError(int code) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + code);
        // Passes the code to onLoadFailed with a null message, for example -1 when the SDK returns
        // a null ad.
        onLoadFailed(code, null);
    }

    @Override
    public void onRollAdLoad(IQyRoll ad) {
        // A null ad goes through onError with code -1, so it fails the same way an SDK error does.
        if (ad == null) {
            onError(-1);
            return;
        }
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
        rollAd = ad;
        ad.setRollInteractionListener(new IQyRoll.IRollAdInteractionListener() {
            @Override
            public void onAdStart(int adId) {

            }

            @Override
            public void onAdSkipped() {

            }

            @Override
            public void onAdComplete(int adId) {

            }

            @Override
            public void onAllComplete() {

            }

            @Override
            public void onAdClick(int adId, String url) {
                // Of the interaction callbacks, only clicks reach adListener, after a null check
                // on the same field.
                if (getListenerOf(RollAd.this) != null) {
                    getAdListener(RollAd.this).onAdClicked();
                }
            }

            @Override
            public void onAdError(int errorCode) {
            }
        });
        rollView = rollAd.getRollView();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Both static accessors return the same adListener field; the click callback uses one for the
     * null check and the other for the call.
     */
    public static IAdListener getAdListener(RollAd ad) {
        return ad.adListener;
    }

    public static IAdListener getListenerOf(RollAd ad) {
        return ad.adListener;
    }
}
