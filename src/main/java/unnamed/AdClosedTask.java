/*
 * Reports the close of the ad to the owning ad's listener when run, after sending reward callbacks
 * if the video was watched to the end.
 */
package unnamed;

/**
 * 广告关闭回调
 */
public class AdClosedTask implements Runnable {
    private final InteractionListener2 listener;

    public AdClosedTask(InteractionListener2 interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void run() {
        if (listener.owner.adListener != null) {
            // rewarded is set only by onVideoComplete, so a video closed before it completes skips
            // both reward callbacks and sends only onAdClosed.
            if (listener.isRewarded()) {
                listener.owner.adListener.onStimulateSuccess();
                listener.owner.adListener.onRewardFinish();
            }
            listener.owner.adListener.onAdClosed();
        }
    }
}
