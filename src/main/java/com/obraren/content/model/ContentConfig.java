/*
 * Mutable holder for the content id that ContentSdk passes to the video page loader.
 */
package com.obraren.content.model;

/**
 * 内容页配置
 */
public class ContentConfig {

    /**
     * 内容源的位置 id
     */
    public String sourceId;

    public ContentConfig(String sourceId) {
        this.sourceId = sourceId;
    }
}
