// Stand-in for the Tencent GDT ad SDK (com.qq.e): an express ad's view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.PlainAd;

/**
 * render() fills it with the plain ad; it reports exposure once on screen, a click when tapped, and closed when
 * its corner mark is tapped.
 */
public class NativeExpressADView extends FrameLayout implements IBidding {
    private final PlainAd ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = new PlainAd(posId);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getECPM() {
                return PlainAd.ECPM;
            }

            @Override
            public String getECPMLevel() {
                return ad.ecpmLevel();
            }
        };
    }

    public void render() {
        if (getChildCount() == 0) {
            addView(ad.makeView(getContext(),
                    () -> listener.onADExposure(this),
                    () -> listener.onADClicked(this),
                    () -> {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(this);
                        }
                        listener.onADClosed(this);
                    }));
        }
        PlainAd.post(() -> listener.onRenderSuccess(this));
    }

    @Override
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void destroy() {
        ad.destroyed = true;
    }
}
