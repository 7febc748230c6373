/*
 * Finds the app's distribution channel and caches it in a static field. ChannelFinder is asked
 * first. If it gives nothing, the installed APK is opened as a zip and scanned for an entry whose
 * name starts with a fixed prefix. That name is split on a separator and its second piece is
 * taken, but only if it parses as an int. The entry name is also cached, so the APK is scanned at
 * most once per process unless the scan throws something other than an IOException.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    private static final String lookupKey = StringDecoder.decode("");
    private static String entryName;
    public static String channel;

    /**
     * Sets entryName to the last zip entry whose name matches the prefix, or to an empty string
     * when nothing matches or the APK can't be read.
     */
    private static synchronized void loadEntryName(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String entryPrefix = StringDecoder.decode("");
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The loop does not break, so when several entries match, the last one in the
                // zip's order wins.
                if (name.startsWith(entryPrefix)) {
                    entryName = name;
                }
            }
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The empty string marks the scan as done, so getChannel does not reopen the APK on
            // later calls.
            if (entryName == null) {
                entryName = "";
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (entryName == null) {
                entryName = "";
            }
        } catch (Throwable th) {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (entryName == null) {
                entryName = "";
            }
            // Errors other than IOException are rethrown after closing the zip, but entryName is
            // still set first, so a later call won't rescan.
            throw th;
        }
    }

    /**
     * Returns the cached channel when it is non-empty. An empty result is never cached as final,
     * so each call that ended empty asks ChannelFinder again.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelFinder.getChannel(context);
        // A value from ChannelFinder is returned as-is, without the numeric check below.
        if (TextUtils.isEmpty(channel)) {
            if (entryName == null) {
                loadEntryName(context);
            }
            String[] split = entryName.split(StringDecoder.decode(""));
            channel = "";
            // If the name splits into fewer than two pieces, including the empty entry name, the
            // channel stays empty.
            if (split.length >= 2) {
                channel = split[1];
            }
            // Only numeric channel values are accepted
            try {
                // Integer.parseInt also accepts a leading sign. A value outside int range, such as
                // "3000000000", throws and is cleared to empty.
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }
}
