package com.obraren.tool.network;

import static org.junit.Assert.assertEquals;

import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkParamsTest {

    @Test
    public void outsideCheckModeTheHostIsUsed() {
        AppBootstrap.init(RuntimeEnvironment.getApplication(),
                new LaunchConfig.LaunchConfigBuilder().host("http://127.0.0.1:8001").build());
        assertEquals("http://127.0.0.1:8001", NetworkParams.resolveHost(false));
        assertEquals("http://127.0.0.1:8001/api/x", NetworkParams.getUrl("/api/x"));
    }
}
