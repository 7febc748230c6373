/*
 * Checks in one pass what AppBootstrap.init sets up. It stores the config and Application, gives
 * MMKV its root folder and lets ARouter resolve a route to an AppInfoProvider. It also hands
 * RequestManager the Application and registers an ActivityLaunchGuard with
 * ActivityLifecycleDispatcher. Last, it starts a real Activity and checks that the dispatcher
 * posts its lifecycle codes to a MessageBus observer.
 */
package com.obraren.tool.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.core.bus.MessageBus;
import com.obraren.tool.network.core.RequestManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityLaunchGuard;
import unnamed.ActivityLifecycleDispatcher;
import unnamed.AppInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    /**
     * Gives MessageBus.observe an owner whose state the test sets by hand, with no Activity or
     * Fragment needed.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void initSetsUpStoreRouterNetworkLifecycleAndGuard() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchConfig config = new LaunchConfig.LaunchConfigBuilder().appName("Step Award").build();

        AppBootstrap.init(app, config);

        // assertSame demands the very objects passed in, not equal copies.
        assertSame(config, AppBootstrap.getConfig());
        assertSame(app, AppBootstrap.getApplication());
        // MMKV has its root folder
        assertNotNull(MMKV.getRootDir());
        // ARouter is up with the app's route tables
        Object ecpm = ARouter.getInstance().build("/toolecpm/ecpm").navigation();
        // The navigation result is the assertion message, so a failure shows what came back,
        // including null.
        assertTrue(String.valueOf(ecpm), ecpm instanceof AppInfoProvider);
        // the network client sends with this Application
        assertSame(app, ReflectionHelpers.getField(RequestManager.getInstance(), "application"));
        // the launch guard listens to the lifecycle dispatcher
        List<?> listeners = ReflectionHelpers.getStaticField(ActivityLifecycleDispatcher.class, "listeners");
        boolean guarded = false;
        // The results are ORed, so one ActivityLaunchGuard among any other listeners is enough.
        for (Object listener : listeners) {
            guarded |= listener instanceof ActivityLaunchGuard;
        }
        assertTrue(guarded);

        // the lifecycle dispatcher posts create / start / resume of an Activity on the message bus
        Owner owner = new Owner();
        // The owner is moved to RESUMED before observing, so deliveries reach the observer
        // straight away.
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<Object> codes = new ArrayList<>();
        MessageBus.observe(StringDecoder.decode(""), owner, codes::add);
        // Drops whatever was delivered when the observer was added, so only codes from the
        // Activity started next are counted.
        codes.clear();
        Robolectric.buildActivity(Activity.class).setup();
        // containsAll accepts the codes in any order and alongside any other codes.
        assertTrue(codes.toString(), codes.containsAll(java.util.Arrays.asList(1, 2, 3)));
    }
}
