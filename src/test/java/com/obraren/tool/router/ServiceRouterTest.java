package com.obraren.tool.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AnalyticsProvider;
import unnamed.ConfigProvider;
import unnamed.InitProvider;
import unnamed.ModuleProvider;
import unnamed.StatisticsProvider;
import unnamed.TextConfigProvider;
import unnamed.ToolConfigProvider;
import unnamed.WebViewServiceProvider;

@RunWith(RobolectricTestRunner.class)
public class ServiceRouterTest {

    @Test
    public void eachGetterReturnsTheProviderRegisteredForItOrItsDefault() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder()
                .appName("Step Award").channelCode("1001").host("http://127.0.0.1:1").build());
        ServiceRouter router = ServiceRouter.getInstance();

        // the registered config provider, which answers from the launch config, serves both getters
        ConfigProvider config = router.getConfigProvider();
        assertTrue(String.valueOf(config), config instanceof ToolConfigProvider);
        assertSame(config, router.getProductProvider());

        TextConfigProvider texts = router.getPayProvider();
        assertTrue(String.valueOf(texts), texts instanceof StatisticsProvider);

        InitProvider login = router.getLoginProvider();
        assertTrue(String.valueOf(login), login instanceof WebViewServiceProvider);
        login.initWebView(app);

        // no analytics or push module is registered: their no-op defaults answer the calls the launch makes
        AnalyticsProvider analytics = router.getAnalyticsProvider();
        analytics.initWithActive(app, "g", "P1", "u-9", false, 0);
        analytics.setReady(true);
        ModuleProvider push = router.getPushProvider();
        assertFalse(push.isInitialized());
        push.initWithConfig(app, "1001", "P1", null, false, 0, "g");
        // the module getter's provider is the force-upgrade one registered for it (its job: UpgradeManagerTest)
        assertTrue(router.getModuleProvider() instanceof unnamed.HyForceUpgradeProvider);

        // nothing is registered for these, and they have no default
        assertNull(router.getLocationProvider());
        assertNull(router.getAccountProvider());
    }
}
