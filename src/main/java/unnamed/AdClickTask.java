/*
 * Forwards an ad-click event to the owning ad's listener when run, and does nothing if that
 * listener is null.
 */
package unnamed;

/**
 * 广告点击回调
 */
public class AdClickTask implements Runnable {
    private final InteractionListener2 listener;

    public AdClickTask(InteractionListener2 interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void run() {
        if (listener.owner.adListener != null) {
            listener.owner.adListener.onAdClicked();
        }
    }
}
