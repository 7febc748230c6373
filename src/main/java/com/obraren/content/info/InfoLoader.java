/*
 * News loading in two steps. start reports a single fixed channel id to the InfoListener at once,
 * with no network request, and passes the loader itself so the caller can then call loadData for a
 * chosen channel. loadData parses the channel string to an int and configures a NativeCPUManager
 * from the shared InfoParams: timeout, page size, font size and dark mode. It then turns each
 * returned record into an InfoData for the InfoNativeListener. Parse failures and request errors
 * both end in onLoadedContentError.
 */
package com.obraren.content.info;

import android.content.Context;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 百度资讯（内容联盟）加载器：先给出频道列表，再按频道加载资讯
 */
public class InfoLoader {
    /** 百度内容联盟的热榜频道 */
    static final int CHANNEL_HOT = 1090;

    private final Context context;
    private final InfoParams params;
    /**
     * The list is an immutable one-element list, so start hands out a fresh ArrayList copy that
     * callers may change freely.
     */
    private final List<String> channels = Collections.singletonList(String.valueOf(CHANNEL_HOT));

    public InfoLoader(Context context, InfoParams params) {
        this.context = context;
        this.params = params;
    }

    public void start() {
        InfoListener listener = params.getListener();
        if (listener != null) {
            listener.onLoaded(this, new ArrayList<>(channels));
        }
    }

    public void loadData(final String channel, final InfoNativeListener listener) {
        int channelId;
        try {
            // Channels arrive as strings. "1090" parses to 1090, while a value like "hot" throws
            // and is reported as an error before any request is made.
            channelId = Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            if (listener != null) {
                listener.onLoadedContentError(e.getMessage());
            }
            return;
        }
        // A fresh manager is created per call, and its callbacks capture the original channel
        // string, so results are reported with the exact text the caller passed.
        NativeCPUManager manager = new NativeCPUManager(context, params.getContentId(), new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                List<InfoData> infoData = new ArrayList<>();
                // A null list yields an empty result rather than an error, so the listener still
                // gets onLoadedContent.
                if (list != null) {
                    for (IBasicCPUData item : list) {
                        infoData.add(new InfoData(item.getTitle(), item.getThumbUrl(), item.getPlayCounts()));
                    }
                }
                if (listener != null) {
                    listener.onLoadedContent(channel, infoData);
                }
            }

            @Override
            public void onAdError(String msg, int errorCode) {
                if (listener != null) {
                    listener.onLoadedContentError(msg);
                }
            }
        });
        manager.setRequestTimeoutMillis(params.getRequestTimeout());
        manager.setPageSize(params.getPageSize());
        manager.setRequestParameter(new CPUAdRequest.Builder()
                .setLpFontSize(toFontSize(params.getTextSize()))
                .setLpDarkMode(params.isDarkMode())
                .build());
        // Always asks for page 1 of the parsed channel.
        manager.loadAd(1, channelId, false);
    }

    private static CpuLpFontSize toFontSize(InfoTextSize textSize) {
        // A null text size falls back to REGULAR, and NORMAL reaches the same value through the
        // default branch.
        if (textSize == null) {
            return CpuLpFontSize.REGULAR;
        }
        switch (textSize) {
            case SMALL:
                return CpuLpFontSize.SMALL;
            case LARGE:
                return CpuLpFontSize.LARGE;
            case EXTRA_LARGE:
                return CpuLpFontSize.EXTRA_LARGE;
            default:
                return CpuLpFontSize.REGULAR;
        }
    }
}
