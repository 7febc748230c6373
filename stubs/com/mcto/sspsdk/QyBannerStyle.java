// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the layout of a banner.
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_FULL
}
