// Stand-in for the Baidu Mobads content SDK (com.baidu.mobads.sdk.api): one item of a content feed.
package com.baidu.mobads.sdk.api;

public interface IBasicCPUData {
    String getTitle();

    String getThumbUrl();

    int getPlayCounts();
}
