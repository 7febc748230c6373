package com.obraren.debugtools.model;

/**
 * 调试条目的设置：条目显示什么、操作后做什么由它提供
 */
public interface IDebugModelItemSetting {
}
