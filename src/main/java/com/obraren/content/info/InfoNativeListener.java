/*
 * Result callback for one InfoLoader.loadData call, receiving either the channel's items or an
 * error message.
 */
package com.obraren.content.info;

import java.util.List;

/**
 * 某个频道的资讯数据回调
 */
public interface InfoNativeListener {
    void onLoadedContent(String channel, List<InfoData> infoData);

    void onLoadedContentError(String message);
}
