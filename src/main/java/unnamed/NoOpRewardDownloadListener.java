/*
 * Reward-download callback that ignores completion, for callers that need no handling.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;

/**
 * 空实现的激励下载回调
 */
public class NoOpRewardDownloadListener implements DownloadCallback {
    @Override
    public void onComplete(DownloadItem downloadItem) {

    }
}
