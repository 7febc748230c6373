/*
 * Forwards the ad-shown event to the owning ad's listener when run, and does nothing if that
 * listener is null.
 */
package unnamed;

/**
 * 广告展示回调
 */
public class AdShownTask implements Runnable {
    private final InteractionListener2 listener;

    public AdShownTask(InteractionListener2 interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void run() {
        if (listener.owner.adListener != null) {
            listener.owner.adListener.onAdShowed();
        }
    }
}
