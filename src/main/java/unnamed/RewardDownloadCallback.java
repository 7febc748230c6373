package unnamed;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;

/**
 * 奖励下载回调接口
 */
public interface RewardDownloadCallback {

    /**
     * 下载完成
     *
     * @param item item
     */
    void onDownloadFinished(DownloadItem item);
}
