/*
 * Callbacks that report a loaded HdAdData or a failure reason, plus close and click events.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdData;

public interface HdAdListener {
    void onAdLoaded(HdAdData adData);

    void onFail(String reason);

    void onClose();

    void onAdClick();
}
