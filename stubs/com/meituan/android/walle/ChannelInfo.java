// Stand-in for Walle (com.meituan.android.walle, not served): the channel written into an APK.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
