package com.quavafen.stepaward.base.activity;

/**
 * Activity 标记接口
 */
public interface ActivityMarker {
}
