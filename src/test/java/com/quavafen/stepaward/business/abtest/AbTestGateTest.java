/*
 * Drives AbTestGate.runAbTest with start, tick and fallback callbacks that log into calls, on a
 * MainScope whose delays run on the main looper the test moves forward. ShadowMMKV is reset and
 * MMKV initialised before each test, so the cached label starts unset; the reset in tearDown keeps
 * a set label from reaching the next test.
 */
package com.quavafen.stepaward.business.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ShadowMMKV;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AbTestGateTest {

    private final List<String> calls = new ArrayList<>();
    private CoroutineScope scope;

    @Before
    public void setUp() {
        ShadowMMKV.reset();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        scope = CoroutineScopeKt.MainScope();
    }

    @After
    public void tearDown() {
        // Cancelling the scope stops any countdown still pending once the test ends.
        CoroutineScopeKt.cancel(scope, null);
        ShadowMMKV.reset();
    }

    /**
     * The tick callback gets the seconds left, so the log shows the countdown's order.
     */
    private void run() {
        AbTestGate.runAbTest(() -> {
            calls.add("start");
            return Unit.INSTANCE;
        }, left -> {
            calls.add("tick " + left);
            return Unit.INSTANCE;
        }, () -> {
            calls.add("original");
            return Unit.INSTANCE;
        }, scope);
    }

    @Test
    public void anotherLabelStartsTheTestAndCountsDownFiveSeconds() {
        SettingsStore.setCachedLabel("200");
        run();
        // Six seconds of looper time cover the countdown: start, ticks 5 down to 1, then original.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("start", "tick 5", "tick 4", "tick 3", "tick 2", "tick 1", "original"), calls);
    }

    @Test
    public void theGateLabelRunsNothing() {
        // the label the gate compares with is hidden; an unset label reads as that same (empty) value
        run();
        // With an unset label the gate runs no callback, even after six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(calls.isEmpty());
    }
}
