/*
 * Video load callback, whose onLoaded ContentSdk calls on the main thread.
 */
package com.obraren.content.video;

/**
 * 视频内容加载回调
 */
public interface VideoListener {

    void onLoaded(VideoLoader videoLoader);

    void onLoadedError(String msg);
}
