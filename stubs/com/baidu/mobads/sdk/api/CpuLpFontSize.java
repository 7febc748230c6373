// Stand-in for the Baidu Mobads content SDK (com.baidu.mobads.sdk.api): the article text sizes.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE
}
