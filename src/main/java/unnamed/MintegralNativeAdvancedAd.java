/*
 * Loads a Mintegral native advanced ad sized to the banner container and, when shown, adds the
 * ad's view group into that container. loadBiddingAd creates the handler, sets its size, close
 * button, mute and looping, registers a listener that maps SDK events to the shared ad listener,
 * and then starts loading. doShow later uses that same handler, and destroy detaches its view and
 * releases it. Load problems go to loadFailStat and loadNext, while show problems go through
 * reportShowFailure. The source reports itself as a feed type that does not support eCPM
 * calculation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.ref.WeakReference;

public class MintegralNativeAdvancedAd extends ActivityAdLoader {
    public MintegralNativeAdvancedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams requestParameter, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, requestParameter, sceneAdId);
    }

    /**
     * Created in loadBiddingAd, used by doShow, and released and cleared in destroy, so it is null
     * before loading and after destroy.
     */
    private MBNativeAdvancedHandler nativeAdvancedHandler;

    /**
     * Records the failure and then notifies the listener. A listener implementing IAdListener2
     * receives an ErrorInfo with code -1 and the message; any other listener gets the no-argument
     * onAdShowFailed.
     */
    private void reportShowFailure(String reason) {
        String msg = StringDecoder.decode("") + reason;
        LogUtils.logi(null, StringDecoder.decode("") + msg);
        loadFailStat(msg);
        if (this.adListener instanceof IAdListener2) {
            ((IAdListener2) this.adListener).onAdShowFailed(new ErrorInfo(-1, msg));
        } else {
            this.adListener.onAdShowFailed();
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; then the ad view is taken out of its parent so the
        // container stops holding it before the handler is released.
        super.destroy();

        if (nativeAdvancedHandler != null) {
            if (nativeAdvancedHandler.getAdViewGroup() != null &&
                    nativeAdvancedHandler.getAdViewGroup().getParent() != null) {
                ViewGroup parent = (ViewGroup) nativeAdvancedHandler.getAdViewGroup().getParent();
                // A failure to remove the view is printed and ignored, so release still runs.
                try {
                    parent.removeView(nativeAdvancedHandler.getAdViewGroup());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            nativeAdvancedHandler.release();
            // Cleared so that a later doShow reports a show failure instead of using the released
            // handler.
            nativeAdvancedHandler = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdvancedHandler == null) {
            reportShowFailure(StringDecoder.decode(""));
            return;
        }
        // Becomes true only when the view is actually attached; every other path ends in
        // reportShowFailure when a listener exists.
        boolean isShowed = false;
        if (nativeAdvancedHandler != null && nativeAdvancedHandler.isReady()) {
            ViewGroup adViewGroup = nativeAdvancedHandler.getAdViewGroup();
            if (params.getBannerContainer() != null) {
                // A view that already has a parent is not added again, because Android's addView
                // rejects it. So a second doShow after a successful one reports a show failure
                // rather than moving the view.
                if (adViewGroup.getParent() == null) {
                    //设置Activity
                    MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<>(activity));
                    isShowed = true;
                    params.getBannerContainer().addView(adViewGroup);
                    // The handler is resumed only after its view is inside the container, and only
                    // on the successful path.
                    nativeAdvancedHandler.onResume();
                }
            }
        }
        if (!isShowed && adListener != null) {
            reportShowFailure(StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return false;
    }

    @Override
    protected void loadBiddingAd() {
        // The handler is built from the activity held by the base loader. Without one, the load
        // fails at once and moves on to the next source.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.loge(AD_LOG_TAG, msg);
            loadFailStat(msg);
            loadNext();
            return;
        }
        int viewWidth = 0;
        if (params != null && params.getBannerContainer() != null) {
            viewWidth = params.getBannerContainer().getWidth();
        }
        //布局实际没有画出来的时候，无法获取到宽度
        if (viewWidth == 0) {
            viewWidth = ScreenUtils.getScreenWidth();
        }
        // The height keeps a width-to-height ratio of 1.28. For example, a 1080 px width gives
        // 1080 / 1.28 = 843.75, which the int cast truncates to 843 px.
        int viewHeight = (int) (viewWidth / 1.28f);
        // placeId and positionId come from the base loader.
        nativeAdvancedHandler = new MBNativeAdvancedHandler(this.activity, placeId, positionId);
        /**
         * Set the width and height of the ad,the width is the value of px
         */
        nativeAdvancedHandler.setNativeViewSize(viewWidth, viewHeight);
        /**
         * Set the close button state of FullView
         */
        nativeAdvancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        /**
         * Call this API to set the mute mode. 1: mute state 2: no mute
         */
        nativeAdvancedHandler.setPlayMuteState(1);
        /**
         * 设置广告自动轮播的时间
         */
        nativeAdvancedHandler.autoLoopPlay(3);
        // onLeaveApp, showFullScreen and closeFullScreen only log. The other callbacks forward to
        // adListener after a null check.
        nativeAdvancedHandler.setAdListener(new NativeAdvancedAdListener() {

            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String s) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + s);
                loadFailStat(s);
                loadNext();
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
                if (adListener != null) {
                    // onAdShowed is driven by the SDK's impression callback, not by the view being
                    // attached in doShow.
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onClick(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
            }

            @Override
            public void showFullScreen(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
            }

            @Override
            public void closeFullScreen(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
            }

            @Override
            public void onClose(MBridgeIds ids) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""))
                ;
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // Loading starts only after the size, state settings and listener are in place.
        nativeAdvancedHandler.load();
    }
}
