// Stand-in for the Kuaishou content SDK (com.kwad): a horizontal feed of videos; as KsContentPage, an empty page.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsHorizontalFeedPage {
    private final KsScene scene;
    private KsContentPage.VideoListener videoListener;
    private Fragment fragment;

    KsHorizontalFeedPage(KsScene scene) {
        this.scene = scene;
    }

    public void setVideoListener(KsContentPage.VideoListener listener) {
        this.videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }
}
