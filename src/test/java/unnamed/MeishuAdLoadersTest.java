/*
 * Builds MeishuFeedAdWorker directly with ad type 3 and id 8001, and passes it with its own
 * recorder to the base class's loadAndShow.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NamedAdSource;
import com.obraren.step_obraren.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Meishu: its one loader (feed) loads and shows through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeishuAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    @Test
    public void feedLoadsAndShows() {
        Recorder feed = new Recorder();
        loadAndShow(new MeishuFeedAdWorker(activity, source, item(3, "8001"), feed, params, "meishu"), feed);
    }
}
