/*
 * Checks that the latch counts distinct ids: a repeated id 7 leaves the count of 2 unmet, so await
 * times out with false, while a second id, 8, releases it.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdCountdownLatchTest {

    @Test
    public void eachIdCountsOnce() throws Exception {
        IdCountdownLatch latch = new IdCountdownLatch(2);
        latch.markArrived(7);
        latch.markArrived(7);
        assertFalse(latch.await(10, TimeUnit.MILLISECONDS));
        latch.markArrived(8);
        assertTrue(latch.await(10, TimeUnit.MILLISECONDS));
    }
}
