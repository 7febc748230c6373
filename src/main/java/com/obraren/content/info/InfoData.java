/*
 * Plain holder for one news item's title, image address and heat count. InfoLoader builds one per
 * fetched record, and the no-arg constructor leaves the fields null and 0.
 */
package com.obraren.content.info;

/**
 * 一条资讯：标题、图片和热度
 */
public class InfoData {
    private String hotTitle;
    private String hotImage;
    private int hotCount;

    public InfoData() {
    }

    public InfoData(String hotTitle, String hotImage, int hotCount) {
        this.hotTitle = hotTitle;
        this.hotImage = hotImage;
        this.hotCount = hotCount;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public String getHotImage() {
        return hotImage;
    }

    public int getHotCount() {
        return hotCount;
    }
}
