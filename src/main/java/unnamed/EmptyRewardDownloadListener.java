/*
 * Implements DownloadCallback with an onComplete that does nothing with the finished item.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;

public class EmptyRewardDownloadListener implements DownloadCallback {
    @Override
    public void onComplete(DownloadItem item) {

    }
}
