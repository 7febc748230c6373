// Stand-in for the Kuaishou content SDK (com.kwad): a page of short videos.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * The stand-in has no videos to play: its fragment is an empty page, and it reports nothing to its listeners.
 */
public class KsContentPage {
    private Fragment fragment;

    KsContentPage(KsScene scene) {
    }

    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    public interface PageListener {
    }

    public interface VideoListener {
    }
}
