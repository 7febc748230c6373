/*
 * Runs id-keyed callbacks on a dedicated HandlerThread: each id maps to one self-reposting
 * Runnable in tasks, and every access to tasks holds the scheduler's monitor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

/**
 * 按 id 管理的定时任务: 首次延时后执行, 之后按间隔重复
 */
public class AlarmTaskScheduler {

    private final Handler handler;
    private final SparseArray<Runnable> tasks = new SparseArray<>();

    public AlarmTaskScheduler(Context context, String name) {
        HandlerThread thread = new HandlerThread("alarm-" + name);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * @param id        任务 id, 同 id 的旧任务被替换
     * @param firstDelay 首次执行前的延时(毫秒)
     * @param interval  重复间隔(毫秒), 0 及以下只执行一次
     * @param repeat    是否重复
     */
    public synchronized void scheduleAlarm(final int id, long firstDelay, final long interval, final boolean repeat,
                                           final AlarmCallback callback) {
        // Replacing the old task first means at most one Runnable per id is queued.
        cancelAlarm(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The callback runs outside the lock, so it may itself call scheduleAlarm or
                // cancelAlarm.
                if (callback != null) {
                    callback.onAlarm(id);
                }
                synchronized (AlarmTaskScheduler.this) {
                    // If the callback cancelled or replaced this id, the map no longer holds this
                    // Runnable, so it stops here.
                    if (tasks.get(id) != this) {
                        return;
                    }
                    if (repeat && interval > 0) {
                        handler.postDelayed(this, interval);
                    } else {
                        tasks.remove(id);
                    }
                }
            }
        };
        tasks.put(id, task);
        // Negative delays are clamped to 0; scheduleAlarm(1, 500, 1000, true, cb) runs at 500 ms
        // and then every 1000 ms.
        handler.postDelayed(task, Math.max(0, firstDelay));
    }

    public synchronized void cancelAlarm(int id) {
        Runnable task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(id);
        }
    }

    public interface AlarmCallback {
        void onAlarm(int id);
    }
}
