/*
 * Makes session ids from random UUIDs with the hyphens removed, which leaves 32 hex characters.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.UUID;

/**
 * 会话 id
 */
public final class SceneUtil {

    private SceneUtil() {
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
