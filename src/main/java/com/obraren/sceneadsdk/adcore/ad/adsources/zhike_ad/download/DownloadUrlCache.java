/*
 * Keeps a process-wide list of URLs marked as watched: addUrl records each non-empty URL once and
 * isWatched checks membership. Neither method synchronizes access to the list.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadUrlCache {
    private List<String> urls = new ArrayList<>();
    private static volatile DownloadUrlCache instance = null;


    private DownloadUrlCache() {
    }

    /**
     * 获取实例
     */
    public static DownloadUrlCache getInstance() {
        if (instance == null) {
            synchronized (DownloadUrlCache.class) {
                if (instance == null) {
                    instance = new DownloadUrlCache();
                }
            }
        }
        return instance;
    }

    /**
     * 是否已经添加了
     */
    public boolean isWatched(String url) {
        return urls != null && urls.contains(url);
    }

    /**
     * 添加
     */
    public void addUrl(String url) {
        // Null or empty URLs are skipped, and a URL already in the list is not added twice.
        if (!urls.contains(url) && !TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }
}
