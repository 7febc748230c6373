/*
 * Callback that receives a device activation result as a DeviceActivateBean.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface DeviceActivateCallback {
    void onActivate(DeviceActivateBean deviceActivateBean);
}
