/*
 * Holds one constant: a set of two decoded process-name suffixes.
 */
package com.obraren.sceneadsdk.adcore.global;

import com.obraren.step_obraren.StringDecoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * SDK 的子进程名后缀: 这些进程不做主进程的初始化
 */
public interface IProcess {

    /**
     * Unmodifiable, so add or remove throws UnsupportedOperationException. It is backed by a
     * HashSet, so iteration order is undefined and two equal decoded values collapse into one
     * entry.
     */
    Set<String> oOO0Oo0O = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            StringDecoder.decode(""), StringDecoder.decode(""))));
}
