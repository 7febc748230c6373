/*
 * Base style plus one text line of app details for download ads. Each of the four setters stores
 * its value and rebuilds the whole line, so they can be called in any order and any number of
 * times.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 样式 29: 下载类广告附带应用信息(版本、开发者、隐私协议、权限)
 */
public class NativeAdStyle29 extends BaseNativeAdRender {

    private final TextView appInfoTV;
    private String adAppVersionName;
    private String adAppAuthorName;
    private String adAppPrivacyAgreement;
    private String adAppPermissions;

    public NativeAdStyle29(Context context, ViewGroup container) {
        super(context, container);
        appInfoTV = new TextView(context);
        // Added last, so the line sits under the button.
        adContainer.addView(appInfoTV);
    }

    public void setAdAppVersionName(String adAppVersionName) {
        this.adAppVersionName = adAppVersionName;
        showAppInfo();
    }

    public void setAdAppAuthorName(String adAppAuthorName) {
        this.adAppAuthorName = adAppAuthorName;
        showAppInfo();
    }

    public void setAdAppPrivacyAgreement(String adAppPrivacyAgreement) {
        this.adAppPrivacyAgreement = adAppPrivacyAgreement;
        showAppInfo();
    }

    public void setAdAppPermissions(String adAppPermissions) {
        this.adAppPermissions = adAppPermissions;
        showAppInfo();
    }

    /**
     * Joins the non-empty parts in the fixed order version, author, privacy, permissions with " |
     * ": version "A", author null, privacy "" and permissions "B" give "A | B"; if all are empty
     * the line is empty.
     */
    private void showAppInfo() {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{adAppVersionName, adAppAuthorName, adAppPrivacyAgreement, adAppPermissions}) {
            if (part != null && !part.isEmpty()) {
                if (info.length() > 0) {
                    info.append(" | ");
                }
                info.append(part);
            }
        }
        appInfoTV.setText(info);
    }
}
