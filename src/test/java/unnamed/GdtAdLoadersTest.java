package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tencent GDT: GdtAdLoaderFactory builds the GDT loaders by ad type; each kind loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode("fnxi"));

    private AdLoader create(int adType, String adId, Recorder recorder) {
        return GdtAdLoaderFactory.createLoader(activity, source, item(adType, adId), recorder, params, "gdt");
    }

    private Recorder loadAndShow(int adType, String adId) {
        Recorder recorder = new Recorder();
        return loadAndShow(create(adType, adId, recorder), recorder);
    }

    @Test
    public void eachKindOfAdLoadsAndShows() {
        // splash, interstitial, banner
        for (int adType : new int[]{8, 9, 10}) {
            loadAndShow(adType, "2001");
        }
        Recorder reward = loadAndShow(6, "2002");
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
        loadAndShow(23, "2003");

        // native interstitial: rendered in a pop-up through InteractionAdRenderWrapper
        loadAndShow(11, "2004");

        container.removeAllViews();
        loadAndShow(7, "2005");
        assertTrue("native ad rendered inside the GDT container", contains(container, NativeAdContainer.class));
        // the wrapper takes the rendered ad's place and size in the banner container
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getChildAt(0).getLayoutParams().height);
    }
}
