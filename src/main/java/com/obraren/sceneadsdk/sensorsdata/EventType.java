/*
 * Three tracking kinds; isTrack and isProfile split them so that exactly one of the two is true
 * for each constant.
 */
package com.obraren.sceneadsdk.sensorsdata;

/**
 * 埋点类型：事件或用户属性
 */
enum EventType {
    TRACK,
    PROFILE_SET,
    PROFILE_SET_ONCE;

    boolean isTrack() {
        return this == TRACK;
    }

    boolean isProfile() {
        return this == PROFILE_SET || this == PROFILE_SET_ONCE;
    }
}
