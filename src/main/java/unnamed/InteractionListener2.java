/*
 * Receives playback events from the reward video ad and posts each one to the UI thread as a task
 * that calls the owning QiyiRewardVideoAd's listener. Each callback logs under the owner's tag and
 * then wraps this listener in a task. The tasks read owner and, for close, the rewarded flag.
 */
package unnamed;

import com.mcto.sspsdk.IQyRewardVideoAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 爱奇艺激励视频广告的事件监听器
 */
public class InteractionListener2 implements IQyRewardVideoAd.IAdInteractionListener {
    /**
     * Never cleared once set, so it lasts for the life of this listener. doShow creates a new
     * listener for each show, so every show starts unrewarded.
     */
    private boolean rewarded;

    public boolean isRewarded() {
        return this.rewarded;
    }

    /**
     * 点击回调
     */
    @Override
    public void onAdClick() {
        LogUtils.logd(owner.AD_LOG_TAG, StringDecoder.decode(""));
        ThreadUtils.runInUIThread(new AdClickTask(InteractionListener2.this));
    }

    /**
     * 关闭广告
     */
    @Override
    public void onAdClose() {
        LogUtils.logd(owner.AD_LOG_TAG, StringDecoder.decode(""));
        ThreadUtils.runInUIThread(new AdClosedTask(InteractionListener2.this));
    }

    @Override
    public void onAdShow() {
        LogUtils.logd(owner.AD_LOG_TAG, StringDecoder.decode(""));
        ThreadUtils.runInUIThread(new AdShownTask(InteractionListener2.this));
    }

    @Override
    public void onVideoComplete() {
        // Set before the task is posted, so an AdClosedTask posted after this callback sees the
        // reward and sends the reward callbacks.
        this.rewarded = true;
        LogUtils.logd(owner.AD_LOG_TAG, StringDecoder.decode(""));
        ThreadUtils.runInUIThread(new VideoFinishTask(InteractionListener2.this));
    }

    @Override
    public void onVideoError(int i) {
        LogUtils.logd(owner.AD_LOG_TAG, StringDecoder.decode(""));
        // The SDK's error code is passed on so that an IAdListener2 can receive it in an
        // ErrorInfo.
        ThreadUtils.runInUIThread(new AdShowFailedTask(InteractionListener2.this, i));
    }

    /**
     * Gives the posted tasks the ad's listener and error messages, and gives this class its log
     * tag.
     */
    public final QiyiRewardVideoAd owner;


    public InteractionListener2(QiyiRewardVideoAd qiyiRewardVideoAd) {
        owner = qiyiRewardVideoAd;
    }
}
