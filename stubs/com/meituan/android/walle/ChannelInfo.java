// Stand-in for Walle (com.meituan.android.walle): the channel written into an APK.
package com.meituan.android.walle;

public class ChannelInfo {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
