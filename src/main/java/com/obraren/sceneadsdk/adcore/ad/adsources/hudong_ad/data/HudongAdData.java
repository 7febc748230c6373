package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

/**
 * 互动广告统一数据接口。
 *
 */

public interface HudongAdData {

    /**
     * 绑定广告 view
     */
    void bindView(View view);

    /**
     * 获取广告图片
     */
    String getImage();

    /**
     * 获取广告标签
     */
    String getLabel();
}
