/*
 * Turns a batch of Stat records into upload JSON and hands it to a callback. Each batch is stamped
 * with the elapsed-realtime value captured when the reporter was built.
 */
package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

final class StatReporter {

    private final JsonCallback callback;
    /**
     * Monotonic time since boot, fixed at construction and reused for every report.
     */
    private final long startTime;

    StatReporter(JsonCallback callback) {
        this.callback = callback;
        startTime = SystemClock.elapsedRealtime();
    }

    void report(List<Stat> stats) {
        // Null or empty batches, and batches StatUtils cannot turn into JSON, produce no callback.
        if (stats == null || stats.isEmpty()) return;
        JSONObject json = StatUtils.buildUploadJson(stats, startTime);
        if (json == null) return;
        callback.onJsonReceived(json);
    }
}
