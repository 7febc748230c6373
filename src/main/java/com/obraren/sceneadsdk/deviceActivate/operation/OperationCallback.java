/*
 * Answer from requestOperation: true when a notice or logout page takes over, onSkip when an
 * interrupted request is dropped.
 */
package com.obraren.sceneadsdk.deviceActivate.operation;

public interface OperationCallback {
    void onResult(boolean result);
    void onSkip();
}
