/*
 * Base for a plugin download that checks the saved file against the plugin's md5 and then either
 * passes it on for install or downloads it again. Subclasses implement execute(url, saveFile), and
 * verifyAndInstall then validates the file at filePath. A mismatch deletes the file and, while
 * retries remain, goes through onDownloadStart to onError, which raises the retry count and calls
 * execute again. A valid file goes to the listener's onEvent with the plugin id and path. An
 * invalid file with no retries left goes to its onMessage. The listener is supplied through
 * onLoaded, and events are dropped until it is set.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;

/**
 * 插件下载处理。
 */
public abstract  class PluginDownloadTask2 implements DataListener {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Starts at 0 and is raised by every onError call; canRetry reads it.
     */
    private int retryCount;
    private String filePath;
    private PluginListBean pluginInfo;
    private AdEventListener listener;
    protected Context context;

    PluginDownloadTask2(Context context, PluginListBean pluginInfo, String filepath) {
        this.filePath = filepath;
        this.pluginInfo = pluginInfo;
        this.context = context;
        this.retryCount = 0;
    }

    protected boolean canRetry() {
        // True for counts 0 through 3, so the first attempt can be followed by up to four
        // re-downloads (0→1, 1→2, 2→3, 3→4, then false).
        return retryCount <= 3;
    }

    /**
     * 删除文件。
     */
    void deleteFile() {
        // A file that is missing or cannot be written is left as it is.
        File file = new File(filePath);
        // 文件已存在先移除
        if (file.exists() && file.canWrite()) {
            file.delete();
        }
    }

    protected int getRetryCount() {
        return retryCount;
    }

    @Override
    public void onLoaded(AdEventListener listener) {
        this.listener = listener;
    }

    protected void onDownloadStart() {
        //列表的base实现就是出错
        onError();
    }

    /**
     * 内部出错行为。
     */
    void reportFailure(String message) {
        logWarning(StringDecoder.decode("") + getUrl());
        if(listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onError() {
        retryCount++;
        // Downloads again to the same path; when reached from verifyAndInstall, the bad file has
        // already been deleted.
        execute(getUrl(), filePath);
    }

    protected String getUrl() {
        return pluginInfo.getUrl();
    }

    abstract void execute(String url, String saveFile);

    boolean isFileValid() {
        File file = new File(filePath);
        // A missing or unreadable file counts as invalid; the md5 comparison ignores case, so hex
        // digits in either case match.
        if (file.exists() && file.canRead()) {
            // 检验下载md5值是否一样
            String downloadMd5 = PluginFileManager.computeMd5(file);
            String version2md5 = getMd5();
            if (!version2md5.equalsIgnoreCase(downloadMd5)) {
                return false;
            }
            //下载成功
            return true;
        }
        return false;
    }

    void logWarning(String message) {
        LogUtils.logw(StringDecoder.decode(""), message);
    }

    /**
     * @return md5签名
     */
    String getMd5() {
        return pluginInfo.getMd5();
    }

    /**
     * 校验md5,执行安装
     */
    void verifyAndInstall() {
        //是否可重试
        boolean shouldRetry = canRetry();
        //文件是否有效
        boolean valid = isFileValid();
        //是否已触发重试
        boolean retried = false;
        // Whether to retry is decided before the count changes; when a retry starts, this call
        // reports neither success nor failure.
        if (!valid) {
            //删除文件
            deleteFile();
            if (shouldRetry) {
                //重试
                retried = true;
                //触发 下载出错
                onDownloadStart();
            }
        }
        if (!retried) {
            if (valid) {
                //开始安装
                if (listener != null) {
                    listener.onEvent(getId(), filePath);
                }
            } else {
                // Reached only when the file is invalid and no retries are left.
                reportFailure(StringDecoder.decode(""));
            }
        }
    }

    String getId() {
        return pluginInfo.getId();
    }
}
