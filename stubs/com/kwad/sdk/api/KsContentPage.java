// Stand-in for the Kuaishou content SDK (com.kwad): a page of short videos.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/**
 * The stand-in has no videos to play: its fragment is an empty page, and it reports nothing to its listeners.
 */
public class KsContentPage {
    private final KsScene scene;
    private PageListener pageListener;
    private VideoListener videoListener;
    private Fragment fragment;

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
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
