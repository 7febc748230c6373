/*
 * Builds each Mintegral loader directly, each with its own Recorder and ad type, and passes it to
 * the base class's loadAndShow so one loader's events never mix with another's. Splash, full
 * video, interstitial, banner, feed and native advanced share ad id 5001. The reward loader uses
 * 5002 and is the only one whose events are checked, for a reward.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mintegral: no factory of the first commit names these loaders; each kind loads and shows through the loader chain. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    @Test
    public void eachKindOfAdLoadsAndShows() {
        Recorder splash = new Recorder();
        loadAndShow(new MintegralSplashAd(activity, source, item(1, "5001"), splash, params, "mb"), splash);
        Recorder fullVideo = new Recorder();
        loadAndShow(new MintegralRewardVideoLoader2(activity, source, item(5, "5001"), fullVideo, params, "mb"), fullVideo);
        Recorder interstitial = new Recorder();
        loadAndShow(new MintegralInterstitialVideoWorker(activity, source, item(4, "5001"), interstitial, params, "mb"), interstitial);
        Recorder banner = new Recorder();
        loadAndShow(new MBridgeBannerAd(activity, source, item(6, "5001"), banner, params, "mb"), banner);
        Recorder feed = new Recorder();
        loadAndShow(new MBridgeFeedAdWorker(activity, source, item(3, "5001"), feed, params, "mb"), feed);
        Recorder advanced = new Recorder();
        // The native advanced loader takes ad type 3 like the feed loader; here the constructor
        // picks the class, not the type passed through item.
        loadAndShow(new MintegralNativeAdvancedAd(activity, source, item(3, "5001"), advanced, params, "mb"), advanced);

        Recorder reward = new Recorder();
        loadAndShow(new MintegralRewardVideoLoader(activity, source, item(2, "5002"), reward, params, "mb"), reward);
        assertTrue(reward.events.toString(), reward.events.contains("reward"));
    }
}
