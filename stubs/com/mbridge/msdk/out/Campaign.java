// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a native ad.
package com.mbridge.msdk.out;

public class Campaign {
    final PlainAd ad;

    Campaign(String unitId) {
        this.ad = new PlainAd(unitId);
    }

    public String getAppName() {
        return ad.title;
    }

    public String getAppDesc() {
        return ad.description;
    }

    public String getAdCall() {
        return "View";
    }

    public String getIconUrl() {
        return ad.iconUrl;
    }

    public String getImageUrl() {
        return ad.imageUrl;
    }

    /** The app's package for an app ad; none, the plain ad is no app. */
    public String getPackageName() {
        return "";
    }

    public int getAdchoiceSizeWidth() {
        return 48;
    }

    public int getAdchoiceSizeHeight() {
        return 16;
    }
}
