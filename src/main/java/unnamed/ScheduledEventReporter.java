/*
 * Queues JSON events and stat records into a StatCacheWorker and keeps at most one delayed flush
 * pending on a dedicated handler. Construction asks the worker to clean up and upload, then arms
 * the first 15-second flush. Each report enqueues, requests an upload and re-arms the flush if
 * none is pending. The worker also gets this object as its status listener.
 */
package unnamed;

import android.os.Handler;

import com.obraren.step_obraren.StringDecoder;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ScheduledEventReporter implements JsonEventSink, Runnable, StatusListener {

    private static final long FLUSH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(15);

    private final StatCacheWorker eventQueue;

    private Handler handler;

    private volatile boolean flushScheduled;

    public ScheduledEventReporter(JsonCallback cacheAndUploader) {
        eventQueue = new StatCacheWorker(cacheAndUploader, this);
        handler = StatUtils.newHandler(StringDecoder.decode(""));
        eventQueue.requestCleanup();
        eventQueue.requestUpload(1);
        onStatusChanged(1);
    }

    public void addEvent(JSONObject event) {
        eventQueue.enqueueRecords(event);
    }

    @Override
    public void flush() {
        eventQueue.requestFlush();
    }

    @Override
    public void onStatusChanged(int status) {
        StatUtils.logError(StringDecoder.decode("") + status);

        // The flag stops posts from stacking: further status changes inside the 15-second window
        // only log. run clears the flag before flushing, so the next change can schedule again.
        if (flushScheduled) {
            return;
        }

        flushScheduled = true;
        StatUtils.logError( StringDecoder.decode("") + status);
        handler.postDelayed(this, FLUSH_DELAY_MILLIS);
    }

    @Override
    public void report(String configUri, JSONObject eventJson) {
        eventQueue.enqueueStat(configUri, eventJson);
        eventQueue.requestUpload(20);
        onStatusChanged(3);
    }

    @Override
    public void run() {
        flushScheduled = false;
        eventQueue.requestFlush();
    }

}
