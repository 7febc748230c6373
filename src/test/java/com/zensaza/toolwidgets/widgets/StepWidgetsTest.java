package com.zensaza.toolwidgets.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.bucket.LaunchConfig;
import com.quavafen.stepaward.base.utils.CommonApp;
import com.tencent.mmkv.MMKV;
import com.youbale.stepcounter.StepCounterHelper;
import com.zensaza.toolwidgets.R;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.zensaza.toolwidgets.utils.StepWidgetManager;
import com.zensaza.toolwidgets.utils.WidgetDataStore;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testsupport.ShadowMMKV;
import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
public class StepWidgetsTest {
    private Application app;
    private ShadowAppWidgetManager shadowWidgets;

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        Utils.init(app);
        String host = server.url("/").toString();
        AppBootstrap.init(app, new LaunchConfig.LaunchConfigBuilder().appName("Step Award").host(host).build());
        ShadowMMKV.reset();
        MMKV.initialize(app);
        CommonApp.instance().init(app);
        shadowWidgets = shadowOf(AppWidgetManager.getInstance(app));
        shadowWidgets.setRequestPinAppWidgetSupported(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void updateDrawsTodaysStepsAndDistanceAndAsksForTheWeather() throws Exception {
        StepCounterHelper.saveStepNum(1234, app);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));

        int widgetId = shadowWidgets.createWidget(StepWidgets.class, R.layout.layout_widget_step);

        View widget = shadowWidgets.getViewFor(widgetId);
        assertEquals("1234", ((TextView) widget.findViewById(R.id.tv_step)).getText().toString());
        assertEquals("0.86", ((TextView) widget.findViewById(R.id.tv_distance)).getText().toString());
        RecordedRequest weather = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", weather.getMethod());
        assertTrue(WidgetDataStore.getLastFetchTime() > 0);
    }

    @Test
    public void pinRequestPlacesTheStepWidget() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));

        StepWidgetManager.pinStepWidget(app, "test");
        shadowOf(Looper.getMainLooper()).idle();

        int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, StepWidgets.class));
        assertEquals(1, ids.length);
        assertTrue(WidgetSettings.isWidgetEnabled());
        // the pin, open and refresh actions are hidden strings ("" here): the success broadcast also opens the app
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
    }
}
