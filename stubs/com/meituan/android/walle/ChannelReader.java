// Stand-in for Walle (com.meituan.android.walle): reads an APK's channel block; here no APK carries one.
package com.meituan.android.walle;

import java.io.File;
import java.util.Map;

/** Answers as for an APK without a Walle channel block: no channel info, no map. */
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
