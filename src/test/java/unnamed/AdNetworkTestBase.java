/*
 * Base for ad-network tests built on AppHost. Before each test it shows a bare activity whose
 * content view is a FrameLayout, and that layout also goes into the worker params as the banner
 * container. Helpers build config items, drain the main looper, and run a loader through load then
 * show. A Recorder notes each listener callback by name, so a test asserts on the order and
 * content of that list.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppHost;

/**
 * What every network's test needs: the program started against a local server (its SDK set up), a shown activity
 * with an ad container, a config item, a listener that records.
 */
public abstract class AdNetworkTestBase extends AppHost {

    protected Activity activity;
    protected FrameLayout container;
    protected AdWorkerParams params;

    @Before
    public void setUpActivity() throws Exception {
        // setup() takes the activity through create, start and resume, so it is already shown when
        // ads are placed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        params = new AdWorkerParams();
        params.setBannerContainer(container);
    }

    /**
     * Only the ad type and the ad id are set; every other field keeps the bean's default.
     */
    protected static PositionConfigBean.PositionConfigItem item(int adType, String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        return item;
    }

    protected static void idle() {
        // Runs only the tasks already due; delayed tasks stay queued until the looper's clock
        // moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the loader and checks that the stand-in's ad came back, then shows it and lets the stand-in play it. */
    protected Recorder loadAndShow(AdLoader loader, Recorder recorder) {
        assertNotNull(loader);
        loader.load();
        idle();
        assertTrue(loader.getClass().getSimpleName() + " loaded: " + recorder.events, recorder.events.contains("loaded"));
        loader.show(activity, 0);
        idle();
        // After show, the looper's clock moves on 6 seconds so that tasks posted with a delay
        // during playback run before the showed check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(loader.getClass().getSimpleName() + " shown: " + recorder.events, recorder.events.contains("showed"));
        return recorder;
    }

    /** Loads the loader, shows it and checks that the stand-in's view went into the ad container. */
    protected Recorder loadAndPlace(AdLoader loader, Recorder recorder) {
        assertNotNull(loader);
        loader.load();
        idle();
        assertTrue(loader.getClass().getSimpleName() + " loaded: " + recorder.events, recorder.events.contains("loaded"));
        // Cleared first, so the child count below counts only what show added.
        container.removeAllViews();
        loader.show(activity, 0);
        idle();
        assertTrue(loader.getClass().getSimpleName() + " placed its view", container.getChildCount() > 0);
        return recorder;
    }

    /** Whether the view or one of its descendants is of the given type. */
    protected static boolean contains(View view, Class<?> type) {
        // Depth-first walk: the view itself is checked, then each child in order, and the walk
        // stops at the first match.
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Records the callbacks in order. */
    protected static class Recorder implements IAdListener {
        /**
         * Names are appended as callbacks arrive and duplicates are kept, so a callback that fires
         * twice appears twice.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdShowFailed() {
            events.add("showFailed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRewardFinish() {
            events.add("reward");
        }

        @Override
        public void onSkippedVideo() {
            events.add("skipped");
        }

        @Override
        public void onStimulateSuccess() {
            // Records the same name as onRewardFinish, so a check for reward passes on either
            // callback.
            events.add("reward");
        }

        @Override
        public void onVideoFinish() {
            events.add("videoFinish");
        }
    }
}
