package com.zensaza.summer.huyimagicoapath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.lifecycle.component.IActivityLifecycle;
import com.zensaza.summer.huyimagicoapath.proxy7.Proxy7Activity;
import com.zensaza.summer.huyimagicoapath.proxyhost1.ProxyHost1Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import top.plugin.quarterly.ClassNameRegistry;

@RunWith(RobolectricTestRunner.class)
public class ProxyShellTest {

    static final List<String> CALLS = new ArrayList<>();

    public static class RecordingLifecycle implements IActivityLifecycle {
        @Override public void setActivity(Activity activity) { CALLS.add("setActivity:" + activity.getClass().getSimpleName()); }
        @Override public void finish() { CALLS.add("finish"); }
        @Override public Resources getResources(Resources resources) { return resources; }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { CALLS.add("onActivityResult"); }
        @Override public void onAttachedToWindow() { }
        @Override public boolean onBackPressed() { CALLS.add("onBackPressed"); return true; }
        @Override public void onCreate(Bundle savedInstanceState) { CALLS.add("onCreate"); }
        @Override public void onDestroy() { CALLS.add("onDestroy"); }
        @Override public void onDetachedFromWindow() { }
        @Override public void onNewIntent(Intent intent) { CALLS.add("onNewIntent"); }
        @Override public void onPause() { CALLS.add("onPause"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        @Override public void onRestart() { }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { }
        @Override public void onResume() { CALLS.add("onResume"); }
        @Override public void onSaveInstanceState(Bundle outState) { }
        @Override public void onStart() { CALLS.add("onStart"); }
        @Override public void onStop() { CALLS.add("onStop"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { }
    }

    @Test
    public void shellForwardsItsLifecycleToTheRegisteredProxy() {
        CALLS.clear();
        // the shells' hidden names resolve to "" in this build
        ClassNameRegistry.register("", RecordingLifecycle.class.getName());
        ActivityController<ProxyHost1Activity> controller = Robolectric.buildActivity(ProxyHost1Activity.class).setup();
        controller.get().onBackPressed();
        controller.newIntent(new Intent()).pause().stop().destroy();
        assertEquals(List.of("setActivity:ProxyHost1Activity", "onCreate", "onStart", "onResume", "onBackPressed",
                "onNewIntent", "onPause", "onStop", "onDestroy"), CALLS);
    }

    static final List<Class<? extends Activity>> SHELLS = List.of(
            com.zensaza.summer.huyimagicoapath.proxy13.Proxy13Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy24.Proxy24Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy3.Proxy3Activity.class,
            Proxy7Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy8.Proxy8Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy9.Proxy9Activity.class,
            ProxyHost1Activity.class,
            com.zensaza.summer.huyimagicoapath.proxyhost2.ProxyHost2Activity.class,
            com.zensaza.summer.huyimagicoapath.proxyhost3.ProxyHost3Activity.class,
            com.zensaza.summer.huyimagicoapath.rzdvcv21.Hipwev21Activity.class,
            com.zensaza.summer.huyimagicoapath.wiktrh7.Wpscjh7Activity.class,
            com.zensaza.summer.huyimagicoapath.ykfdit19.Xlujnt19Activity.class,
            com.zensaza.summer.huyimagicoapath.yvvvuab26.Fbauiab26Activity.class,
            com.zensaza.summer.huyimagicoapath.yxzjyx23.Kdnmdx23Activity.class,
            com.zensaza.summer.huyimagicoapath.zghnbb1.Fdkatb1Activity.class);

    @Test
    public void everyShellForwardsToItsProxyOrFinishesWithoutOne() {
        for (Class<? extends Activity> shell : SHELLS) {
            CALLS.clear();
            ClassNameRegistry.register("", RecordingLifecycle.class.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(shell).setup();
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            assertEquals(shell.getName(), List.of("setActivity:" + shell.getSimpleName(), "onCreate", "onStart",
                    "onResume", "onBackPressed", "onPause", "onStop", "onDestroy"), CALLS);

            ClassNameRegistry.register("", "no.such.Lifecycle");
            assertTrue(shell.getName(), Robolectric.buildActivity(shell).create().get().isFinishing());
        }
    }

    @Test
    public void shellWithoutProxyFinishesAtOnce() {
        ClassNameRegistry.register("", "no.such.Lifecycle");
        Proxy7Activity activity = Robolectric.buildActivity(Proxy7Activity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
