/*
 * Callback that receives the list of download items once the data is ready.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;

import java.util.List;

public interface DownloadListCallback {
    void onDataReady(List<DownloadItem> taskList);
}
