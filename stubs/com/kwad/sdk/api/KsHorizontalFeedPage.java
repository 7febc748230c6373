// Stand-in for the Kuaishou content SDK (com.kwad): a horizontal feed of videos; as KsContentPage, an empty page.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsHorizontalFeedPage {
    private Fragment fragment;

    KsHorizontalFeedPage(KsScene scene) {
    }

    public void setVideoListener(KsContentPage.VideoListener listener) {
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }
}
