/*
 * Callback for the user's answer to the privacy agreement: agreed, or rejected with a content
 * type.
 */
package com.obraren.sceneadsdk.privacyAgreement;

public interface PrivacyAgreementListener {
    void onAgree();
    void onReject(int contentType);
}
