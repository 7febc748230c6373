// Stand-in for the UROI ad statistics SDK (com.bytedance.uroi): the values an ad report is tagged with.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    private UROIAdEnum() {
    }

    /** The ad network that served the ad. */
    public enum ADN {
        bytedance_pangle,
        gdt,
        baidu,
        other
    }

    /** What the user did with the ad. */
    public enum Operate {
        ad_show,
        ad_click
    }

    /** How the ad's price was set. */
    public enum UnionType {
        waterfall_target,
        unknown_price
    }

    /** The channel the ad came through. */
    public enum Channel {
    }
}
