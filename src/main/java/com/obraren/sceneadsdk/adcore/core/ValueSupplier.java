/*
 * Single-method generic source of a value of type T, read through get().
 */
package com.obraren.sceneadsdk.adcore.core;

public interface ValueSupplier<T> {
    /**
     * @return 获取一个值
     */
    T get();
}
