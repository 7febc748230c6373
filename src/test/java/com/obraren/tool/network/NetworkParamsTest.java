package com.obraren.tool.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkParamsTest {

    private void start(int netMode) {
        Application app = RuntimeEnvironment.getApplication();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().netMode(netMode)
                .host("http://127.0.0.1:8001").alternateHost("http://127.0.0.1:8002").build());
    }

    @Test
    public void checkModeWithoutHostFileFollowsTheNetMode() {
        start(0);
        assertEquals("http://127.0.0.1:8002", NetworkParams.resolveHost(true));
        start(1);
        assertEquals("http://127.0.0.1:8001", NetworkParams.resolveHost(true));
    }

    @Test
    public void outsideCheckModeTheHostIsUsed() {
        start(0);
        assertEquals("http://127.0.0.1:8001", NetworkParams.resolveHost(false));
        assertEquals("http://127.0.0.1:8001/api/x", NetworkParams.getUrl("/api/x"));
    }
}
