package unnamed;

import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** iQiyi: AdWorkerFactory builds the iQiyi loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IqiyiAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    private AdLoader create(int adType, String adId, Recorder recorder) {
        return AdWorkerFactory.createLoader(activity, source, item(adType, adId), recorder, params, "iqiyi");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // splash, banner
        for (int adType : new int[]{1, 5}) {
            loadAndShow(adType, "7001");
        }
        // the roll (pre-roll video) reports no impression of its own: its view goes into the container
        Recorder roll = new Recorder();
        loadAndPlace(create(-1, "7001", roll), roll);
        Recorder reward = loadAndShow(2, "7002");
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
        assertTrue(reward.events.toString(), reward.events.contains("closed"));
    }
}
