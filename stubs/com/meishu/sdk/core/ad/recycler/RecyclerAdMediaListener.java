// Stand-in for the Meishu ad SDK (com.meishu.sdk): events of a feed ad's video.
package com.meishu.sdk.core.ad.recycler;

public interface RecyclerAdMediaListener {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoError();
}
