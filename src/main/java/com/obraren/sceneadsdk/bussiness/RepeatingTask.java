/*
 * Runs a task again and again on its own background thread, waiting delayMillis before the first
 * run and between runs. start creates the HandlerThread and Handler on first use; a later start
 * drops pending posts and restarts the wait with the new delay. cancel removes pending posts and
 * drops the handler, which stops run from rescheduling itself.
 */
package com.obraren.sceneadsdk.bussiness;

import android.os.Handler;
import android.os.HandlerThread;

import com.obraren.step_obraren.StringDecoder;

/**
 * 重复执行的任务类
 */
class RepeatingTask implements Runnable {

    private Handler handler;
    private long delayMillis;
    private Runnable task;

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void start(long delayMillis) {
        if (null == handler) {
            synchronized (this) {
                // Checked again under the lock so two first calls racing here create only one
                // thread.
                if (null == handler) {
                    String threadName;
                    try {
                        threadName = StringDecoder.decode("");
                    } catch (Throwable e) {
                        // If the thread name cannot be decoded, nothing is started and the error
                        // surfaces as IllegalMonitorStateException.
                        throw new IllegalMonitorStateException();
                    }
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        this.delayMillis = delayMillis;
        handler.postDelayed(this, delayMillis);
    }

    public void cancel() {
        if (null == handler) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // With handler null, a run already executing skips its repost, and the next start builds a
        // new thread.
        handler = null;
    }

    @Override
    public void run() {
        if (null != task) {
            task.run();
        }
        // Reposting only while a handler exists is what keeps the repetition alive until cancel.
        if (null != handler) {
            handler.postDelayed(this, delayMillis);
        }
    }
}
