/*
 * Builds each of the fifteen listed shell activities through onCreate and asserts that every one
 * is already finishing. The failure message is the class name, so a failing run names its shell.
 * The list is fixed in code, so a new shell is checked only once it is added here.
 */
package com.zensaza.summer.huyimagicoapath;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyShellTest {

    /**
     * List.of gives an immutable list; each entry must be an Activity that Robolectric can build.
     */
    static final List<Class<? extends Activity>> SHELLS = List.of(
            com.zensaza.summer.huyimagicoapath.proxy13.Proxy13Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy24.Proxy24Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy3.Proxy3Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy7.Proxy7Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy8.Proxy8Activity.class,
            com.zensaza.summer.huyimagicoapath.proxy9.Proxy9Activity.class,
            com.zensaza.summer.huyimagicoapath.proxyhost1.ProxyHost1Activity.class,
            com.zensaza.summer.huyimagicoapath.proxyhost2.ProxyHost2Activity.class,
            com.zensaza.summer.huyimagicoapath.proxyhost3.ProxyHost3Activity.class,
            com.zensaza.summer.huyimagicoapath.rzdvcv21.Hipwev21Activity.class,
            com.zensaza.summer.huyimagicoapath.wiktrh7.Wpscjh7Activity.class,
            com.zensaza.summer.huyimagicoapath.ykfdit19.Xlujnt19Activity.class,
            com.zensaza.summer.huyimagicoapath.yvvvuab26.Fbauiab26Activity.class,
            com.zensaza.summer.huyimagicoapath.yxzjyx23.Kdnmdx23Activity.class,
            com.zensaza.summer.huyimagicoapath.zghnbb1.Fdkatb1Activity.class);

    /** Each shell's lifecycle class is named by a hidden string, empty in this build: no class, so the shell finishes. */
    @Test
    public void everyShellFinishesAtOnceWithoutItsLifecycleClass() {
        for (Class<? extends Activity> shell : SHELLS) {
            // create() runs only onCreate, so a shell passes only if it calls finish() there;
            // finishing at a later lifecycle step would fail this check.
            assertTrue(shell.getName(), Robolectric.buildActivity(shell).create().get().isFinishing());
        }
    }
}
