/*
 * Singleton entry for content loading. The news overload hands the application context and the
 * params to a new InfoLoader and starts it. The video overload wraps the content id in a
 * ContentConfig, builds a KsScenePageLoader and delivers it to the listener.
 */
package com.obraren.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.content.info.InfoLoader;
import com.obraren.content.info.InfoParams;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.video.VideoParams;

import unnamed.KsScenePageLoader;

/**
 * 内容 SDK 入口
 */
public final class ContentSdk {
    private static final ContentSdk API = new ContentSdk();

    private ContentSdk() {
    }

    public static ContentSdk api() {
        return API;
    }

    /**
     * 加载资讯：频道列表就绪后回调 {@link com.obraren.content.info.InfoListener#onLoaded}
     */
    public void load(Context context, InfoParams params) {
        // A null context or null params makes the call a silent no-op, and no listener is told.
        if (context == null || params == null) {
            return;
        }
        new InfoLoader(context.getApplicationContext(), params).start();
    }

    /**
     * 加载视频内容：加载完成后在主线程回调 {@link com.obraren.content.video.VideoListener#onLoaded} 给出沉浸式视频页
     */
    public void load(Context context, VideoParams params) {
        if (context == null || params == null || params.getListener() == null) {
            return;
        }
        KsScenePageLoader loader = new KsScenePageLoader(new ContentConfig(params.getContentId()));
        // The result is posted rather than delivered directly, so when load runs on the main
        // thread, onLoaded fires only after load has returned.
        new Handler(Looper.getMainLooper()).post(() -> params.getListener().onLoaded(loader));
    }
}
