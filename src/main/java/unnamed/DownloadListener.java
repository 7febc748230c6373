/*
 * Per-url app download state callbacks; progress also reports a percent and a speed.
 */
package unnamed;

/**
 * 应用下载的进度回调(按下载地址)
 */
public interface DownloadListener {

    void onDownloadPending(String url);

    void onDownloadProgress(String url, int percent, int speed);

    void onDownloadPaused(String url);

    void onDownloadFinished(String url);

    void onDownloadFailed(String url);
}
