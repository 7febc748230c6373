/*
 * Single-method callback that receives the DownloadItem once its download completes.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;

public interface DownloadCallback {
    /**
     * 下载完成回调
     * @param downloadItem 下载项
     */
    public void onComplete(DownloadItem downloadItem);
}
