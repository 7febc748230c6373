/*
 * Builds ad loaders through SigmobAdLoaderFactory, using the activity, params, container and
 * Recorder from AdNetworkTestBase. It checks that each of ad types 1 to 4 loads and shows in turn.
 * The native type, 4, is expected to render inside a WindNativeAdContainer within the shared
 * container. A native loader with an empty ad id is expected to report a failure to its recorder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;
import com.sigmob.windad.natives.WindNativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sigmob: SigmobAdLoaderFactory builds the Sigmob loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SigmobAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    /**
     * Each call builds its own item for the given type and ad id; the last argument is the source
     * name handed to the factory.
     */
    private AdLoader create(int adType, String adId, Recorder recorder) {
        return SigmobAdLoaderFactory.create(activity, source, item(adType, adId), recorder, params, "sigmob");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // splash, interstitial
        loadAndShow(1, "6001");
        loadAndShow(3, "6001");
        // Type 2 is the one whose recorder is expected to hold a "reward" event once it has shown.
        Recorder reward = loadAndShow(2, "6002");
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
        // Cleared before the native ad so the container's first child afterwards is the view that
        // ad added, which the height check reads.
        container.removeAllViews();
        loadAndShow(4, "6003");
        assertTrue("native ad rendered inside the Sigmob container", contains(container, WindNativeAdContainer.class));
        // the wrapper takes the rendered ad's place and size in the banner container
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void aNativeAdThatGetsNoFillReportsTheFailure() {
        Recorder recorder = new Recorder();
        // Only load is called, and the looper is then idled so that the failure callback reaches
        // the recorder.
        create(4, "", recorder).load();
        idle();
        assertTrue(recorder.events.toString(), recorder.events.contains("failed"));
    }
}
