// Stand-in for Meituan Walle (com.meituan.android.walle): reads the channel block of an APK's signing block.
package com.meituan.android.walle;

import java.io.File;
import java.util.Map;

/**
 * No APK here carries a Walle channel block: both lookups answer null, as Walle does for an APK without one.
 */
public final class ChannelReader {

    private ChannelReader() {
    }

    public static ChannelInfo get(File apkFile) {
        return null;
    }

    public static Map<String, String> getMap(File apkFile) {
        return null;
    }
}
