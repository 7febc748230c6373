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

/** Meishu: its one loader (feed) loads and shows through the stand-in; a failed load hands on to the next loader. */
@RunWith(RobolectricTestRunner.class)
public class MeishuAdLoadersTest extends AdNetworkTestBase {

    private final AdSource source = new NamedAdSource(StringDecoder.decode(""));

    @Test
    public void feedLoadsAndShows() {
        Recorder feed = new Recorder();
        loadAndShow(new MeishuFeedAdWorker(activity, source, item(3, "8001"), feed, params, "meishu"), feed);
    }

    @Test
    public void aLoadErrorHandsOnToTheNextLoader() {
        Recorder recorder = new Recorder();
        AdLoader failing = new MeishuFeedAdWorker(activity, source, item(3, ""), recorder, params, "meishu");
        AdLoader next = new MeishuFeedAdWorker(activity, source, item(3, "8002"), recorder, params, "meishu");
        failing.setNextLoader(next);
        failing.load();
        idle();
        assertFalse(failing.loadSucceed);
        assertTrue(next.loadSucceed);
        assertEquals("[loaded]", recorder.events.toString());
    }
}
