// Stand-in for the Tencent GDT ad SDK (com.qq.e): loads express ads (views the SDK renders).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread with one plain ad view, or with onNoAD for an empty slot id.
 */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * This stub ignores the size, while the GDT SDK renders its express ads at the size requested.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        this(context, size, posId, listener);
    }

    /**
     * This stub ignores the option, while the GDT SDK applies it to how its ads' videos play.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * This stub ignores count and always answers with one view, while the GDT SDK can return up to
     * count ads.
     */
    public void loadAD(int count) {
        if (PlainAd.rejects(posId, listener::onNoAD)) {
            return;
        }
        PlainAd.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            views.add(new NativeExpressADView(context, posId, listener));
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
