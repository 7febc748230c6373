/*
 * Finds a channel name and a channel ID. Each is tried first from ChannelFinder and then from the
 * installed APK, which is scanned as a zip for an entry whose name starts with a decoded prefix;
 * the text after the first separator is used. Results are cached in static fields. The matched
 * entry names are cached too, so the archive is opened at most once per lookup kind. getChannelId
 * can also return an uncached override, and it falls back to defaultChannel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.DeviceInfo;
import com.obraren.tool.utils.EnvironmentCheck;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelHelper {

    /**
     * Cached results. An empty value counts as not yet found, so the lookup runs again on the next
     * call.
     */
    private static String channelName;
    private static String channelId;
    /**
     * Null means the APK has not been scanned yet. An empty string means it was scanned and
     * nothing matched, or reading failed.
     */
    private static String zipEntryName;
    private static String zipEntryPath;

    private static final String channelKey = StringDecoder.decode("");
    private static final String entryPrefix = StringDecoder.decode("");
    /**
     * This is read once when the class loads, so ServiceRouter must already supply a product
     * provider by then.
     */
    private static String defaultChannel = ServiceRouter.getInstance().getProductProvider().getChannel();
    private static int channelIndex = -1;
 /**
     * 读取渠道名
     */
    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        channelName = ChannelFinder.getExtra(context, StringDecoder.decode(""));
        if (TextUtils.isEmpty(channelName)) {
            if (zipEntryPath == null) {
                readZipEntryPath(context);
            }
            try {
                // String.split takes a regular expression, and the limit of 2 keeps later
                // separators in the second part: with a separator '-', the entry 'x-y-z' gives
                // 'y-z'. An entry without the separator leaves the name as ChannelFinder returned
                // it.
                String[] split = zipEntryPath.split(StringDecoder.decode(""), 2);
                if (split.length >= 2) {
                    channelName = split[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
                channelName = StringDecoder.decode("");
            }
        }
        return channelName;
    }

    /**
     * 遍历zip条目
     */
    public static String readZipEntryPath(Context context) {
        // sourceDir is the path of the installed APK, which ZipFile reads as an ordinary archive.
        String cachedi = context.getApplicationInfo().sourceDir;
        String entryPath = StringDecoder.decode("");
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(cachedi);
            Enumeration<?> entries = zipfile.entries();
            // The loop never stops early, so when several entries share the prefix, the last one
            // in archive order is kept.
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(entryPath)) {
                    zipEntryPath = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An empty string marks the scan as done, so callers that test for null do not reopen
            // the APK.
            if (zipEntryPath == null) {
                zipEntryPath = "";
            }
        }
        return zipEntryPath;
    }
    /**
     * 遍历zip条目
     */
    private static synchronized void scanZipEntries(Context context) {
        String cachedi = context.getApplicationInfo().sourceDir;
        String entryPath = StringDecoder.decode("");
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(cachedi);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(entryPath)) {
                    zipEntryName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipEntryName == null) {
                zipEntryName = "";
            }
        }
    }

    /**
     * 读取渠道ID
     */
    public static String getChannelId(Context context) {
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        // A cached ID takes precedence over the override. The override path is reached only when
        // EnvironmentCheck is enabled and nothing is cached yet.
        if (EnvironmentCheck.isCheckEnabled()) {
            // 覆盖渠道只返回，不缓存
            String overrideChannel = DeviceInfo.getOverrideChannel();
            if (!TextUtils.isEmpty(overrideChannel)) {
                DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelId);
                return overrideChannel;
            }
        }
        channelId = ChannelFinder.getChannel(context);
        DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelId);
        if (TextUtils.isEmpty(channelId)) {
            if (zipEntryName == null) {
                scanZipEntries(context);
            }
            String[] split = zipEntryName.split(StringDecoder.decode(""), 2);
            if (split.length >= 2) {
                channelId = split[1];
            }
            if (TextUtils.isEmpty(channelId)) {
                // If defaultChannel is also empty, the result stays empty and is not treated as
                // cached. The next call then repeats ChannelFinder, but not the zip scan.
                channelId = defaultChannel;
            }
            DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelId);
        }
        return channelId;
    }


}
