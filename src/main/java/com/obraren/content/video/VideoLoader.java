/*
 * Video page handle: it supplies the Fragment to embed and takes visibility hints.
 */
package com.obraren.content.video;

import androidx.fragment.app.Fragment;

/**
 * 视频内容：给出展示视频的页面
 */
public interface VideoLoader {

    Fragment loadFragment();

    void setUserVisibleHint(boolean isVisibleToUser);
}
