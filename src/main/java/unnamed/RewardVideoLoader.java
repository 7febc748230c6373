/*
 * Rewarded-video loader that takes all loading and showing logic from GdtRewardVideoWorker and
 * only reports its source type as REWARD_VIDEO.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * @desc: 激励视频
 */
public class RewardVideoLoader extends GdtRewardVideoWorker {

    public RewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem parent, IAdListener adListener, AdWorkerParams adWorkerParams, String codeId) {
        super(context, adSource, parent, adListener, adWorkerParams, codeId);
    }


    /**
     * The only override in this class; everything else is inherited unchanged.
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
