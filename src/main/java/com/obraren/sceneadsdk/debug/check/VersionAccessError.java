/*
 * Extends Error rather than Exception, so callers need not declare or catch it.
 */
package com.obraren.sceneadsdk.debug.check;

/**
 * 调试模式下广告 SDK 版本过低
 */
class VersionAccessError extends Error {

    VersionAccessError(String message) {
        super(message);
    }
}
