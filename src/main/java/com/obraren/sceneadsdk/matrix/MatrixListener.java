package com.obraren.sceneadsdk.matrix;

import androidx.annotation.Nullable;

public interface MatrixListener {
    /**
     * 消息发布回调，在监听之前发布，消息会提前缓存，
     * 所以在监听的时候会立即触发一次回调。
     * @param source 传递过来的包名
     * @param message 传递过来的消息
     */
    void onPublish(@Nullable String source, @Nullable String message);
    /**
     * 消息通知回调，在监听之后发布。
     * 消息会立即转发到该方法
     * @param source 发布来源
     * @param message 发布信息
     */
    void onForward(@Nullable String source, @Nullable String message);
}
