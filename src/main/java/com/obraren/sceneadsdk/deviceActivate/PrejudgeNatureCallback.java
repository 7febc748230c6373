/*
 * Callback that receives the result of the nature prejudgement as a PrejudgeNatureBean.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface PrejudgeNatureCallback {
    void onPrejudge(PrejudgeNatureBean bean);
}
