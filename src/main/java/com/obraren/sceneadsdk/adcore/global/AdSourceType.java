/*
 * Lists ad formats, with OTHER and ERROR placed alongside concrete ones such as FEED and SPLASH.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告形式
 */
public enum AdSourceType {
    OTHER, FEED, REWARD_VIDEO, SPLASH, INTERACTION, BANNER, FULL_VIDEO, ERROR
}
