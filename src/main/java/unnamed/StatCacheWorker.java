/*
 * Stores statistic records in a Room database and batches them for upload, doing the database work
 * through this handler's messages. Case 104 inserts a Stat, and case 103 uploads pending records
 * once their count reaches a threshold. Case 102 marks the session ids in a server reply as
 * uploaded, and case 101 resets upload state and deletes uploaded rows. For an upload, this worker
 * is itself the Callable run in a transaction: it reads the pending rows, marks them as uploading
 * and hands them to the StatReporter. A locked database causes the failed message to be resent
 * later.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.cache.repository.StatDatabaseHolder;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

final class StatCacheWorker implements Handler.Callback, Callable<List<Stat>> {

    /**
     * Created by StatUtils with this object as its callback, so every message posted here reaches
     * handleMessage.
     */
    private final Handler handler;

    /**
     * Receives each batch read for upload in case 103.
     */
    private final StatReporter batchWriter;

    /**
     * May be null. When set, it is told status 2 whenever an upload check finds pending records.
     */
    private final StatusListener callback;

    /**
     * Set once the invalidation runnable has been wrapped, and read at the start of each message.
     * It stays false after a failed attempt, so the hook is tried again.
     */
    private volatile boolean invalidated = false;

    StatCacheWorker(JsonCallback reporter, StatusListener callback) {
        this.batchWriter = new StatReporter(reporter);
        this.callback = callback;

        // 创建处理缓存消息的 Handler
        this.handler = StatUtils.newHandlerThread(
                StringDecoder.decode(""), this
        );
    }

    /**
     * Handles a locked database for a copy of the failed message. On the first failure, the
     * original payload is wrapped in a MessageHolder with retries set to 1 and resent after 3
     * seconds. If the message already carries a holder with retries 1, any open transaction is
     * ended first and the message is resent after 5 seconds. A holder with any other count
     * rethrows the exception.
     */
    private void retryMessage(Message message, SQLiteDatabaseLockedException e) {
        Object payload = message.obj;
        if (payload instanceof MessageHolder) {
            int retries = ((MessageHolder) payload).retries;
            if (retries == 1) {
                if (StatDatabaseHolder.getDatabase().inTransaction()) {
                    StatDatabaseHolder.getDatabase().endTransaction();
                }

                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                this.handler.sendMessageDelayed(message, 5000L);
            } else {
                throw e;
            }
        } else {
            MessageHolder wrapper = new MessageHolder();
            wrapper.retries = 1;
            wrapper.payload = payload;
            message.obj = wrapper;

            LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
            this.handler.sendMessageDelayed(message, 3000L);
        }
    }

    private void dispatchMessage(Message message) {
        Object obj = message.obj;
        // Retried messages carry a MessageHolder, so each case unwraps it before casting the
        // payload to the type its sender posted.
        switch (message.what) {
            case 102:
                JSONObject payload;
                if (obj instanceof MessageHolder) {
                    payload = (JSONObject) ((MessageHolder) obj).payload;
                } else {
                    payload = (JSONObject) obj;
                }
                // The reply is turned into a list of session ids. A null or empty list leaves the
                // database unchanged.
                List sessionIds = StatUtils.parseStringList(payload);
                if (sessionIds != null && !sessionIds.isEmpty()) {
                    // 批量写入
                    StatDatabaseHolder.getStatDao().markAsUploaded(sessionIds);
                    StatUtils.logError(StringDecoder.decode("") + sessionIds);
                }
                break;

            case 104:
                Stat record;
                if (obj instanceof MessageHolder) {
                    record = (Stat) ((MessageHolder) obj).payload;
                } else {
                    record = (Stat) obj;
                }
                StatDatabaseHolder.getStatDao().insert(record);
                StatUtils.logError(StringDecoder.decode("") + record);
                break;

            case 103:
                StatUtils.logError(StringDecoder.decode(""));

                // count stays 0 if counting fails, and a zero count skips both the status callback
                // and the upload.
                int count = 0, threshold;
                if (obj instanceof MessageHolder) {
                    threshold = (int) ((MessageHolder) obj).payload;
                } else {
                    threshold = (int) obj;
                }
                try {
                    count = StatDatabaseHolder.getStatDao().countPending();

                } catch (Exception e) {
                    LogUtils.loge(StringDecoder.decode(""), e);
                }

                if (this.callback != null && count != 0) {
                    this.callback.onStatusChanged(2);
                }

                // Example: 5 pending rows with a threshold of 10 trigger only the callback. With
                // the threshold of 0 sent by requestFlush, any non-zero count triggers an upload.
                if (count != 0 && count >= threshold) {
                    // The delete, the read and the marking in call() run in one transaction. The
                    // resulting list, which may be empty, is handed to the reporter.
                    List<Stat> stats = StatDatabaseHolder.getDatabase()
                            .runInTransaction(this);
                    this.batchWriter.report(stats);
                    StatUtils.logError(StringDecoder.decode("") + stats);
                }
                break;

            case 101:
                StatDatabaseHolder.getStatDao().resetUploadStatus();
                StatDatabaseHolder.getStatDao().deleteUploaded();

                StatUtils.logError(StringDecoder.decode(""));
                break;

            default:
                break;
        }
    }

    /**
     * Replaces a Runnable held in a field of Room's InvalidationTracker, found by a name from
     * StringDecoder, with a wrapper that runs the original and logs any Exception instead of
     * letting it propagate. A null runnable or a reflection failure leaves invalidated false, so
     * the attempt repeats on the next message.
     */
    private void hookInvalidation() {
        if (invalidated) {
            return;
        }

        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            Runnable runnable = (Runnable) field.get(tracker);
            if (runnable == null) {
                return;
            }
            field.set(tracker, new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();

                    } catch (Exception e) {
                        LogUtils.loge(StringDecoder.decode(""), e);
                    }
                }
            });
            this.invalidated = true;

        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message == null) {
            return false;
        }

        // The hook is attempted before every dispatch until it succeeds once.
        hookInvalidation();

        try {
            dispatchMessage(message);

        } catch (SQLiteDatabaseLockedException e) {
            // A copy is retried because the Looper recycles the original message after this
            // callback returns.
            message = Message.obtain(message);
            retryMessage(message, e);
        }
        // Returning false means that, per Handler.Callback, the Handler's own handleMessage also
        // runs.
        return false;
    }

    void requestFlush() {
        // A threshold of 0 uploads whenever anything is pending.
        this.requestUpload(0);
    }

    /**
     * 清空数据库
     */
    void requestCleanup() {
        Message message = this.handler.obtainMessage(101);
        this.handler.sendMessage(message);
    }

    /**
     * The Stat is built on the caller's thread, and only the insert is deferred to handleMessage.
     */
    void enqueueStat(String json, JSONObject data) {
        Stat record = StatUtils.createStat(json, data);
        Message message = this.handler.obtainMessage(104, record);
        this.handler.sendMessage(message);
    }

    void requestUpload(int threshold) {
        Message message = this.handler.obtainMessage(103, threshold);
        this.handler.sendMessage(message);
    }

    void enqueueRecords(JSONObject records) {
        // The reply is reduced by NetSeverUtils.parseParamJsonObject before it is posted for case
        // 102.
        records = NetSeverUtils.parseParamJsonObject(records);
        Message message = this.handler.obtainMessage(102, records);
        this.handler.sendMessage(message);
    }

    @Override
    public List<Stat> call() throws Exception {
        StatDatabaseHolder.getStatDao().deleteUploaded();

        List<Stat> records;
        try {
            records = StatDatabaseHolder.getStatDao().getPendingStats();

        } catch (Exception e) {
            records = new ArrayList<>();
            LogUtils.loge(StringDecoder.decode(""), e);
        }

        List<String> sessionIds = new ArrayList<>();
        if (records.isEmpty()) {
            return records;
        }

        for (Stat record : records) {
            sessionIds.add(record.sessionId);
        }

        StatDatabaseHolder.getStatDao().markAsUploading(sessionIds);
        return records;
    }

    /**
     * Wraps a retried message's original payload together with its retry count.
     */
    private static class MessageHolder {

        Object payload;

        int retries;
    }
}
