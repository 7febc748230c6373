/*
 * Downloads a plugin file with the FileDownloader library and passes it on to verification and
 * installation. A watchdog timer is armed when the download starts and re-armed on every progress
 * callback. If no callback arrives for three seconds, the task fails. Every failure, whether from
 * the library's error callback or the watchdog, stops the task and detaches its listener first.
 * The task then either restarts the download while retries remain or reports the URL and passes
 * the failure to the parent class.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;

/**
 * 插件下载任务
 */
class PluginDownloadTask extends PluginDownloadTask2 {
    /**
     * Created when the task is built, so it posts on the Looper of the constructing thread;
     * Android's no-argument Handler constructor needs that thread to have a Looper.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler();
    /**
     * Set only in execute, so cancelTimers, and with it reportFailure and verifyAndInstall, must
     * not run before execute has created the task.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask downloadTask;

    PluginDownloadTask(Context context, PluginListBean plugin, String url) {
        super(context, plugin, url);
    }

    /**
     * 下载失败
     */
    @Override
    void reportFailure(String reason) {
        // Stopping the task, detaching its listener and clearing the watchdog first means no late
        // callback or pending timeout from this attempt can trigger a second failure or success.
        cancelTimers();
        // While retries remain, the download restarts through onDownloadStart. Otherwise the
        // failure is recorded with the URL and handed to the parent.
        if (canRetry()) {
            LogUtils.logw(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + getRetryCount());
            onDownloadStart();
        } else {
            LogUtils.loge(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + getRetryCount());
            StatsReporter2.reportValueStat(context, getUrl());
            super.reportFailure(reason);
        }
    }

    /** 下载成功回调 */
    @Override
    void verifyAndInstall() {
        cancelTimers();
        super.verifyAndInstall();
    }

    private void cancelTimers() {
        downloadTask.pause();
        downloadTask.setListener(null);
        timeoutHandler.cancelTimeout();
    }

    @Override
    void execute(String url, final String saveFilePath) {
        final File saveFile = new File(saveFilePath);
        final String fileName = saveFile.getName();
        // Forces a fresh download rather than resuming, lets the library retry three times
        // internally, and limits progress callbacks to one per 1000 ms.
        downloadTask = com.liulishuo.filedownloader.FileDownloader.getImpl()
                .create(url)
                .setPath(saveFilePath)
                .setTag(saveFile.getName())
                .setCallbackProgressMinInterval(1000)
                .setForceReDownload(true)
                .setAutoRetryTimes(3)
                .setListener(new com.liulishuo.filedownloader.FileDownloadSampleListener() {
                    @Override
                    protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                        super.completed(task);
                        LogUtils.logi(
                                StringDecoder.decode(""),
                                fileName + StringDecoder.decode(""));
                        verifyAndInstall();
                    }

                    @Override
                    protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        reportFailure(e.getMessage());
                    }

                    @Override
                    protected void started(com.liulishuo.filedownloader.BaseDownloadTask task) {
                        super.started(task);
                        timeoutHandler.scheduleTimeout();
                    }

                    @Override
                    protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Sizes are divided by 1000 for the log only, so 2,500,000 of 5,000,000
                        // bytes prints as 2500 and 5000.
                        int curSize = soFarBytes / 1000;
                        int totalSize = totalBytes / 1000;
                        LogUtils.logi(
                                StringDecoder.decode(""),
                                fileName +
                                        StringDecoder.decode("") +
                                        curSize + StringDecoder.decode("") +
                                        totalSize + StringDecoder.decode(""));
                        // Each progress callback pushes the three-second deadline back; a stall of
                        // three seconds between callbacks fires the timeout.
                        timeoutHandler.scheduleTimeout();
                    }

                    @Override
                    protected void retry(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                        super.retry(task, e, soFarBytes, totalBytes);
                    }
                });
        downloadTask.start();
    }

    private final class TimeoutHandler extends Handler {
        private void scheduleTimeout() {
            // Any pending timeout is removed before the new one is queued, so at most one is ever
            // pending.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 3000L);
        }

        private void cancelTimeout() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1, the watchdog timeout, triggers the failure path.
            if (msg.what == 1) {
                logWarning(
                        StringDecoder.decode(""));
                reportFailure(
                        StringDecoder.decode(""));
            }
        }
    }
}
