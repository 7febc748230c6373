/*
 * One-time global setup of Universal-Image-Loader with a pool of 3 threads, one cached size per
 * image in memory, and the application context.
 */
package com.obraren.sceneadsdk.base.net.imageLoader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载(Universal-Image-Loader)的全局配置
 */
public final class ImageOptionUtils {

    private ImageOptionUtils() {
    }

    public static void initImageLoaderConfig(Context context) {
        // Once the singleton is initialised, later calls return here, so the loader is never
        // configured twice and the first configuration stays in force.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }
}
