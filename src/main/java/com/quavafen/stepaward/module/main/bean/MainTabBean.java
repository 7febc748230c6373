/*
 * Describes one bottom tab as a title and a type. MainActivity shows only TYPE_VIDEO and TYPE_MINE
 * tabs and skips any other type value.
 */
package com.quavafen.stepaward.module.main.bean;

/**
 * 首页底部 tab
 */
public class MainTabBean {

    /**
     * 短视频
     */
    public static final int TYPE_VIDEO = 1;
    /**
     * 我的
     */
    public static final int TYPE_MINE = 2;

    private String title;
    /**
     * Matched against TYPE_VIDEO and TYPE_MINE. It is 0 after the no-arg constructor until setType
     * is called, and MainActivity skips that value.
     */
    private int type;

    public MainTabBean() {
    }

    public MainTabBean(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
