package com.obraren.content;

import android.content.Context;

import com.obraren.content.info.InfoLoader;
import com.obraren.content.info.InfoParams;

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
        if (context == null || params == null) {
            return;
        }
        new InfoLoader(context.getApplicationContext(), params).start();
    }
}
