/*
 * Tests the Room DAO that caches stat events, using an in-memory database that is rebuilt before
 * each test and closed after it. Events are pending when inserted. markAsUploading takes them out
 * of countPending and getPendingStats. markAsUploaded confirms some of the taken ones,
 * deleteUploaded removes the confirmed rows, and resetUploadStatus returns the unconfirmed rows to
 * pending.
 */
package com.obraren.sceneadsdk.statistics.cache.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stat cache's rules: a batch is at most 200 pending events; taken events wait for the server's word. */
@RunWith(RobolectricTestRunner.class)
public class StatDaoTest {

    private StatDatabase db;
    private StatDao dao;

    @Before
    public void open() {
        // Because the database is in memory, every test starts empty; allowMainThreadQueries is
        // needed because Room refuses queries on the main thread otherwise, and these DAO calls
        // run synchronously on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StatDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.statDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Rows differ only in sessionId, which is the key that markAsUploading and markAsUploaded
     * take.
     */
    private static Stat stat(String sessionId) {
        Stat s = new Stat();
        s.sessionId = sessionId;
        s.eventName = "e";
        s.content = "{}";
        s.statCacheTime = 1L;
        return s;
    }

    @Test
    public void batchIsAtMost200PendingEvents() {
        // 205 is the 200-row batch cap plus 5, so one run shows both the cap and the remainder:
        // after the 200 are taken, 205 - 200 = 5 stay pending.
        for (int i = 0; i < 205; i++) {
            dao.insert(stat("s" + i));
        }
        assertEquals(205, dao.countPending());
        List<Stat> batch = dao.getPendingStats();
        assertEquals(200, batch.size());

        List<String> ids = new ArrayList<>();
        for (Stat s : batch) {
            ids.add(s.sessionId);
        }
        dao.markAsUploading(ids);
        assertEquals(5, dao.countPending());
        assertEquals(5, dao.getPendingStats().size());
    }

    @Test
    public void onlyConfirmedEventsAreDeletedAndTheRestComeBack() {
        dao.insert(stat("a"));
        dao.insert(stat("b"));
        dao.markAsUploading(Arrays.asList("a", "b"));
        // Only "a" is confirmed, so "b" is left taken but unconfirmed.
        dao.markAsUploaded(Collections.singletonList("a"));

        dao.deleteUploaded();
        dao.resetUploadStatus();

        List<Stat> pending = dao.getPendingStats();
        assertEquals(1, pending.size());
        assertEquals("b", pending.get(0).sessionId);
        // The returned row has both upload flags cleared, so it can be taken again like a fresh
        // event.
        assertTrue(!pending.get(0).uploadEnable && !pending.get(0).uploadSuccess);
    }
}
