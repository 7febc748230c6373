/*
 * Lets a wrapping listener hand back the IAdListener it wraps.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 包装其他回调的回调, 可取回被包装的回调
 */
public interface IAdListenerProxy {

    IAdListener getSourceListener();
}
