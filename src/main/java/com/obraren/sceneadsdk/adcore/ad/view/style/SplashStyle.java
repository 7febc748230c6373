/*
 * Base style stretched to its container's full height, with destroy detaching it from that
 * container.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * 自渲染广告用作开屏: 铺满开屏容器
 */
public class SplashStyle extends BaseNativeAdRender {

    public SplashStyle(Context context, ViewGroup container) {
        super(context, container);
        // Layout params exist only if the super constructor attached the container to a non-null
        // parent.
        if (adContainer.getLayoutParams() != null) {
            adContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void destroy() {
        ViewUtils.removeParent(adContainer);
    }
}
