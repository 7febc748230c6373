package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Through AdWorker: the position config names the hidden (empty) source id, AdComponentLoaderFactory hands the source
 * to the network factories, the first that knows the ad type builds its loader; a failed load hands on to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWorkerNetworksTest extends AdNetworkTestBase {

    @Test
    public void theWaterfallLoadsANetworkAdAfterAFailedOneAndShowsIt() throws Exception {
        sdkData = "{\"adPositionType\":1,\"adConfig\":["
                + "{\"adPlatform\":\"\",\"adId\":\"\",\"adType\":6,\"priorityS\":1},"
                + "{\"adPlatform\":\"\",\"adId\":\"9002\",\"adType\":6,\"priorityS\":2}]}";
        List<String> events = new ArrayList<>();
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("pos-networks"), params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                events.add("failed");
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }

            @Override
            public void onStimulateSuccess() {
                events.add("reward");
            }
        });
        worker.load();
        waitUntil(() -> events.contains("loaded") || events.contains("failed"));
        assertEquals("[loaded]", events.toString());
        assertTrue(worker.getAdLoader() instanceof BaiduRewardVideoAdWorker);
        // the first code (empty id, priority 1) failed at the stand-in; the second one is the ad
        assertEquals("9002", worker.getAdLoader().getPositionId());

        worker.show(activity);
        waitUntil(() -> events.contains("reward"));
        assertTrue(events.toString(), events.contains("showed"));
    }
}
