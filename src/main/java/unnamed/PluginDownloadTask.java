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
    private TimeoutHandler timeoutHandler = new TimeoutHandler();
    private com.liulishuo.filedownloader.oOO0Oo0O downloadTask;

    PluginDownloadTask(Context context, PluginListBean plugin, String url) {
        super(context, plugin, url);
    }

    /**
     * 下载失败
     */
    @Override
    void reportFailure(String reason) {
        cancelTimers();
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
        downloadTask.oOOoooO0(null);
        timeoutHandler.cancelTimeout();
    }

    @Override
    void execute(String url, final String saveFilePath) {
        final File saveFile = new File(saveFilePath);
        final String fileName = saveFile.getName();
        downloadTask = com.liulishuo.filedownloader.oOo00oo.OOo0O()
                .o0OOo0OO(url)
                .setPath(saveFilePath)
                .o00OooOo(saveFile.getName())
                .o000(1000)
                .oO0oooo0(true)
                .oOo00oo(3)
                .oOOoooO0(new com.liulishuo.filedownloader.oo0oOOOo() {
                    @Override
                    protected void o0OOo0OO(com.liulishuo.filedownloader.oOO0Oo0O task) {
                        super.o0OOo0OO(task);
                        LogUtils.logi(
                                StringDecoder.decode(""),
                                fileName + StringDecoder.decode(""));
                        verifyAndInstall();
                    }

                    @Override
                    protected void oOOO0OoO(com.liulishuo.filedownloader.oOO0Oo0O task, Throwable e) {
                        super.oOOO0OoO(task, e);
                        reportFailure(e.getMessage());
                    }

                    @Override
                    protected void oOO0o0o(com.liulishuo.filedownloader.oOO0Oo0O task) {
                        super.oOO0o0o(task);
                        timeoutHandler.scheduleTimeout();
                    }

                    @Override
                    protected void oOooO00(com.liulishuo.filedownloader.oOO0Oo0O task, int soFarBytes, int totalBytes) {
                        super.oOooO00(task, soFarBytes, totalBytes);
                        int curSize = soFarBytes / 1000;
                        int totalSize = totalBytes / 1000;
                        LogUtils.logi(
                                StringDecoder.decode(""),
                                fileName +
                                        StringDecoder.decode("") +
                                        curSize + StringDecoder.decode("") +
                                        totalSize + StringDecoder.decode(""));
                        timeoutHandler.scheduleTimeout();
                    }

                    @Override
                    protected void ooOOO00o(com.liulishuo.filedownloader.oOO0Oo0O task, Throwable e, int soFarBytes, int totalBytes) {
                        super.ooOOO00o(task, e, soFarBytes, totalBytes);
                    }
                });
        downloadTask.start();
    }

    private final class TimeoutHandler extends Handler {
        private void scheduleTimeout() {
            removeMessages(1);
            sendEmptyMessageDelayed(1, 3000L);
        }

        private void cancelTimeout() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                logWarning(
                        StringDecoder.decode(""));
                reportFailure(
                        StringDecoder.decode(""));
            }
        }
    }
}
