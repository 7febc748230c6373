/*
 * Callback through which InfoLoader.start hands over itself and its channel list.
 */
package com.obraren.content.info;

import java.util.List;

/**
 * 资讯加载回调：频道列表就绪或加载失败
 */
public interface InfoListener {
    void onLoaded(InfoLoader loader, List<String> channels);

    void onLoadedError(String message);
}
