// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the type and size of a banner.
package com.mbridge.msdk.out;

public class BannerSize {
    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
