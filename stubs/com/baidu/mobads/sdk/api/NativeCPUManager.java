// Stand-in for the Baidu Mobads content SDK (com.baidu.mobads.sdk.api): a content feed of plain news items.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of a content channel. Every load answers on the main thread with pageSize plain items (title
 * "News channel-page-n", a framework drawable as thumbnail, a play count); no network.
 */
public class NativeCPUManager {
    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void loadAd(final int pageIndex, final int channelId, boolean showAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IBasicCPUData> items = new ArrayList<>();
            for (int n = 0; n < pageSize; n++) {
                items.add(new PlainItem("News " + channelId + "-" + pageIndex + "-" + n, 1000 * (n + 1)));
            }
            listener.onAdLoaded(items);
        });
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }

    private static class PlainItem implements IBasicCPUData {
        private final String title;
        private final int playCounts;

        PlainItem(String title, int playCounts) {
            this.title = title;
            this.playCounts = playCounts;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getThumbUrl() {
            return "android.resource://android/drawable/ic_menu_gallery";
        }

        @Override
        public int getPlayCounts() {
            return playCounts;
        }
    }
}
