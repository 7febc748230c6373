package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pangle/CSJ: CsjAdLoaderFactory builds the CSJ loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CsjAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode("emt8"));

    private AdLoader create(int adType, String adId, Recorder recorder) {
        return CsjAdLoaderFactory.createLoader(activity, source, item(adType, adId), recorder, params, "csj");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // splash, feed rendered into the container, banner, express draw, draw rendered in VideoDrawStyle, interstitial
        for (int adType : new int[]{2, 5, 6, 16, 15, 8}) {
            loadAndShow(adType, "1001");
        }
        Recorder reward = loadAndShow(12, "1002");
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
        Recorder fullVideo = loadAndShow(1, "1003");
        assertTrue(fullVideo.events.toString(), fullVideo.events.contains("closed"));
    }

    @Test
    public void aLoadedAdPutsItsAdvertiserInformationIntoTheStatistics() {
        AdLoader splash = create(2, "1005", new Recorder());
        splash.load();
        idle();
        assertTrue(splash.loadSucceed);
        // the SDK object's inner field is named by a hidden string, so the reading fails and the ad's class is recorded
        assertEquals(com.bytedance.sdk.openadsdk.TTSplashAd.class.getName(),
                splash.getStatisticsAdBean().getAdReflectionAbnormalClassName());
    }

    @Test
    public void aLoadErrorHandsOnToTheNextLoader() {
        Recorder recorder = new Recorder();
        AdLoader failing = create(5, "", recorder);
        AdLoader next = create(5, "1004", recorder);
        failing.setNextLoader(next);
        failing.load();
        idle();
        assertFalse(failing.loadSucceed);
        assertTrue(next.loadSucceed);
        assertEquals("[loaded]", recorder.events.toString());
    }
}
