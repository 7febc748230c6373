/*
 * Lets a caller wait until a set number of distinct ids have reported in, or until a timeout
 * passes. Each id counts down the latch at most once, so repeated reports from the same id are
 * ignored, and await returns true only if enough distinct ids arrived in time.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IdCountdownLatch {

    private final CountDownLatch latch;
    private final SparseBooleanArray seenIds;

    public IdCountdownLatch(int count) {
        latch = new CountDownLatch(count);
        seenIds = new SparseBooleanArray();
    }

    private boolean isMarked(int id) {
        return seenIds.get(id);
    }

    private void mark(int nId) {
        seenIds.put(nId, true);
    }

    /**
     * Synchronized so that the check and the mark happen as one step and SparseBooleanArray is
     * never touched by two threads at once. Once the count has reached zero, further new ids are
     * still recorded but countDown has no effect.
     */
    public synchronized void markArrived(int id) {
        if (!isMarked(id)) {
            mark(id);
            latch.countDown();
        }
    }

    public boolean await(long timeout, TimeUnit unit) throws Exception {
        return latch.await(timeout, unit);
    }
}
