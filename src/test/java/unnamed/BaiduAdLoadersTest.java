/*
 * Tests that AdLoaderFactory picks a loader class by ad type for this source, and gives null for a
 * source named otherwise. It then drives each kind of ad through the base class's load and show
 * helpers, including loaders built directly and two from the baiducore package. Further checks are
 * that a reward video reaches a reward callback and that a native ad without video puts no
 * XNativeView into the container.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader12;
import com.obraren.sceneadsdk.baiducore.adloaders.BaiduLoader13;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Baidu: AdLoaderFactory builds the Baidu loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdLoadersTest extends AdNetworkTestBase {

    /**
     * One source shared by every loader built here; the null check below shows the factory also
     * matches the source's name.
     */
    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    private AdLoader create(int adType, String adId, Recorder recorder) {
        return AdLoaderFactory.createLoader(activity, source, item(adType, adId), recorder, params, "baidu");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        // Each call gets a fresh Recorder, so the events of one ad never mix with another's.
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void factoryBuildsTheLoaderOfEachAdType() {
        // The two arrays pair by index: type 2 must build SplashAdAdapter, type 3
        // BaiduFeedAdLoader2, and so on to type 14 and FullVideoAdWorker.
        int[] types = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        Class<?>[] loaders = {SplashAdAdapter.class, BaiduFeedAdLoader2.class, BaiduNativeAdLoader3.class,
                BaiduNativeAdLoader2.class, BaiduRewardVideoAdWorker.class, BannerAdLoader.class,
                BaiduFeedAdLoader.class, NativeAdLoader.class, BaiduInterstitialLoader.class, FullVideoAd.class,
                BaiduFeedAdWorker.class, BaiduNativeAdLoader.class, FullVideoAdWorker.class};
        for (int i = 0; i < types.length; i++) {
            assertEquals(loaders[i], create(types[i], "4001", new Recorder()).getClass());
        }
        // The same ad type under a source named other gives no loader.
        assertNull(AdLoaderFactory.createLoader(activity, new NamedAdSource("other"), item(2, "4001"), new Recorder(), params, "baidu"));
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // splash, feed rendered into the container, interstitial, full-screen video
        for (int adType : new int[]{2, 3, 10, 14}) {
            loadAndShow(adType, "4001");
        }
        // The reward recorder is kept and checked only after the native load, so later loads must
        // not disturb its events.
        Recorder reward = loadAndShow(6, "4002");
        // a native ad is asked for under the config item's slot id, not the worker's (here empty) position id
        Recorder native4 = new Recorder();
        // Built directly rather than through the factory, with the config item's id 4005 and an
        // empty last argument.
        loadAndShow(new BaiduNativeAdLoader3(activity, source, item(4, "4005"), native4, params, ""), native4);
        assertTrue(reward.events.toString(), reward.events.contains("reward"));

        // the baiducore feed loaders, joined to EcpmAdLoader and the unnamed native ads
        Recorder feed12 = new Recorder();
        loadAndShow(new BaiduLoader12(activity, source, item(12, "4003"), feed12, params, "baidu"), feed12);
        Recorder feed13 = new Recorder();
        // Built directly, so the item's ad type 12 does not choose the class here.
        loadAndShow(new BaiduLoader13(activity, source, item(12, "4004"), feed13, params, "baidu"), feed13);
    }

    @Test
    public void aNativeAdWithoutVideoShowsNoVideoPlayer() {
        // the stand-in's plain ad has an image and no video
        loadAndShow(5, "4001");
        // The search covers the whole container tree, not just its direct children.
        assertFalse(holds(container, XNativeView.class));
    }

    /**
     * Same depth-first walk as the base class's contains: the view itself first, then each child,
     * stopping at the first match.
     */
    private static boolean holds(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
