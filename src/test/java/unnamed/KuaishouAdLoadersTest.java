package unnamed;

import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kuaishou: KuaishouAdLoaderFactory builds the Kuaishou loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    private AdLoader create(int adType, String adId, Recorder recorder) {
        return KuaishouAdLoaderFactory.create(activity, source, item(adType, adId), recorder, params, "ks");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // feed, splash, native rendered into the container, interstitial, full-screen video, draw
        for (int adType : new int[]{1, 2, 3, 4, 5, 9}) {
            loadAndShow(adType, "3001");
        }
        Recorder reward = loadAndShow(7, "3002");
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
    }
}
