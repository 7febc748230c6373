/*
 * Runs a task on a Handler, first after firstDelay and then every repeatDelay, and remembers in
 * shared preferences whether the first run has happened. Once that flag is set, even a new process
 * starts with the repeat delay. start and schedule post a start message only while pendingStart is
 * true; stop sets pendingStart again after cancelling the pending run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

/**
 * 定时任务类
 */
class PeriodicTaskScheduler {

    /**
     * 定时任务句柄
     */
    private Handler handler = new TaskHandler();

    private Runnable task;
    private long firstDelay;
    private long repeatDelay;

    private boolean hasFired;
    private boolean pendingStart;
    private SharePrefenceUtils prefs;

    /**
     * The handler field binds to the Looper of the thread that builds this object, so the task and
     * all delays run on that thread.
     */
    public PeriodicTaskScheduler() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        hasFired = prefs.getBoolean(StringDecoder.decode(""), false);
        pendingStart = true;
    }

    private void markDone() {
        hasFired = true;
        prefs.putBoolean(StringDecoder.decode(""), true);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    void start() {
        if (pendingStart) {
            if (!hasFired) {
                // what 1 waits firstDelay and what 2 waits repeatDelay; both lead to posting what
                // 3.
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        pendingStart = false;
    }

    /**
     * Runs the task at once on the calling thread after cancelling the pending run; start must be
     * called again to resume the cycle.
     */
    void runOnce() {
        stop();
        task.run();
        if (!hasFired) {
            markDone();
        }
    }

    void schedule(Runnable runnable, long firstDelay, long repeatDelay) {
        this.task = runnable;
        this.firstDelay = firstDelay;
        this.repeatDelay = repeatDelay;
        start();
    }

    /**
     * 停止定时任务
     */
    void stop() {
        handler.removeMessages(3);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        pendingStart = true;
    }

    private class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 cancels the pending run and restarts the full repeatDelay countdown.
                case 0:
                    PeriodicTaskScheduler.this.handler.removeMessages(3);
                    PeriodicTaskScheduler.this.handler.sendEmptyMessageDelayed(3, repeatDelay);
                    break;
                case 1:
                    Message message = Message.obtain();
                    message.what = 3;
                    message.arg1 = (int) firstDelay;
                    PeriodicTaskScheduler.this.handler.sendMessageDelayed(message, firstDelay);
                    break;
                case 2:
                    PeriodicTaskScheduler.this.handler.sendEmptyMessageDelayed(3, repeatDelay);
                    break;
                case 3:
                    task.run();
                    // the first run carries the first delay in arg1
                    if (msg.arg1 == (int) firstDelay) {
                        markDone();
                    }
                    // Each run posts the next, so the cycle continues until stop removes what 3.
                    PeriodicTaskScheduler.this.handler.sendEmptyMessageDelayed(3, repeatDelay);
                    break;
                default:
                    break;
            }
        }
    }
}
