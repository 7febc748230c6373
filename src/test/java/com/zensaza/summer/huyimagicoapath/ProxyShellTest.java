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

    @Test
    public void shellWithoutProxyFinishesAtOnce() {
        ClassNameRegistry.register("", "no.such.Lifecycle");
        Proxy7Activity activity = Robolectric.buildActivity(Proxy7Activity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
