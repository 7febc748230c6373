// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the type and size of a banner.
package com.mbridge.msdk.out;

public class BannerSize {

    public BannerSize(int type, int width, int height) {
    }
}
