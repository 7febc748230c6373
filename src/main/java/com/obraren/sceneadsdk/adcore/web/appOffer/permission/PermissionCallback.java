/*
 * Reports a permission outcome through two boxed Boolean flags, either possibly null.
 */
package com.obraren.sceneadsdk.adcore.web.appOffer.permission;

public interface PermissionCallback {

    void onPermissionResult(Boolean success, Boolean isRefuse);
}
