/*
 * An ErrorAdLoader variant that logs its source type when constructed and again after the
 * inherited loadAfterInit runs. After that load it sends a text statistic keyed by the source type
 * and platform. On load failure it logs the class name, scene id, position id and a reason.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Locale;

import unnamed.StatsReporter2;

public class ConfigAdLoader extends ErrorAdLoader {

    protected ConfigAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, iAdListener, adWorkerParams, sceneAdId);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + sourceType);
    }

    @Override
    public void loadAfterInit() {
        super.loadAfterInit();
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + sourceType);

        // The key joins sourceType and adPlatform with fixed pieces between and after them.
        String statsKey = StringDecoder.decode("") + sourceType + StringDecoder.decode("") + adPlatform + StringDecoder.decode("");
        StatsReporter2.reportTextStat(context, statsKey);
    }

    @Override
    protected void onLoadAdFailed(String errorMsg) {
        // The reason is the source type, unless it is empty or equals one fixed value, in which
        // case the platform is used.
        String reason = sourceType;
        if (TextUtils.isEmpty(sourceType) || StringDecoder.decode("").equals(sourceType)) {
            reason = adPlatform;
        }

        String logMsg = String.format(Locale.CHINA, StringDecoder.decode(""), ConfigAdLoader.class.getSimpleName(), sceneAdId, positionId, reason);
        LogUtils.loge(AD_LOG_TAG, logMsg);
    }
}
