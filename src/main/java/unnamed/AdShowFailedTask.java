/*
 * Delivers a show-failure event to the owning ad's listener when run, choosing the richer callback
 * if the listener supports it.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * 广告展示失败回调
 */
public class AdShowFailedTask implements Runnable {
    private final InteractionListener2 listener;

    /**
     * 错误码
     */
    private final int errorCode;

    public AdShowFailedTask(InteractionListener2 interactionListener, int i) {
        this.listener = interactionListener;
        this.errorCode = i;
    }

    @Override
    public void run() {
        // An IAdListener2 gets an ErrorInfo with the stored code and the owner's message for it. A
        // plain IAdListener gets the no-argument callback. A null listener fails both instanceof
        // tests, so nothing is sent.
        if (listener.owner.adListener instanceof IAdListener2) {
            ((IAdListener2) listener.owner.adListener)
                    .onAdShowFailed(new ErrorInfo(errorCode, listener.owner.getErrorMessage(errorCode, null)));
        } else if (listener.owner.adListener instanceof IAdListener) {
            listener.owner.adListener.onAdShowFailed();
        }
    }
}
