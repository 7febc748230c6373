/*
 * Forwards the video-finished event to the owning ad's listener when run, and does nothing if that
 * listener is null.
 */
package unnamed;

/**
 * 视频播放完成回调
 */
public class VideoFinishTask implements Runnable {
    private final InteractionListener2 listener;

    public VideoFinishTask(InteractionListener2 interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void run() {
        if (listener.owner.adListener != null) {
            listener.owner.adListener.onVideoFinish();
        }
    }
}
