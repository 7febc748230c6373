/*
 * Works out the app's distribution channel name and keeps it in static fields. The lookup order
 * is: the cached name; then, when the environment check is enabled, a stored value that is
 * returned without being cached; then ChannelFinder; then part of a matching entry name inside the
 * installed APK; and last a decoded default. The APK scan is skipped once channelEntryName is
 * non-null, and it is left non-null after each scan.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ChannelFinder;
import unnamed.KeyValueFileStore;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.EnvironmentCheck;

public class ChannelUtils {

    private static final String channelKeyPrefix = StringDecoder.decode("");

    private static final String channelKeyName = StringDecoder.decode("");

    private static String channelName;
    private static String channelEntryName;
    private static String defaultChannel = StringDecoder.decode("");

    private static int apkEntryScanState = -1;

    /**
     * Opens the installed APK as a zip and walks every entry name, looking for the decoded prefix.
     */
    private static synchronized void scanApkEntries(Context context) {
        String sourcePath = context.getApplicationInfo().sourceDir;
        String prefix = StringDecoder.decode("");
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourcePath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry)entries.nextElement()).getName();
                // Later matches overwrite earlier ones, so the last matching entry in zip order
                // wins.
                if (entryName.startsWith(prefix)) {
                    channelEntryName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Storing "" marks the scan as done even when it failed or found nothing. This lets
            // getChannel call split safely and skip rescanning.
            if (channelEntryName == null) {
                channelEntryName = "";
            }
        }
    }

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        // The override is not stored in channelName, so it is read again on every call.
        if (EnvironmentCheck.isCheckEnabled()) {
            String mockChannel = KeyValueFileStore.getTertiaryValue();
            if (!TextUtils.isEmpty(mockChannel)) {
                DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelName);
                return mockChannel;
            }
        }
        channelName = ChannelFinder.getChannel(context);
        DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelName);
        if (TextUtils.isEmpty(channelName)) {
            if (channelEntryName == null) {
                scanApkEntries(context);
            }
            // The limit of 2 splits only at the first separator match, and everything after it
            // becomes the channel. An empty entry name gives one part, which falls through to the
            // default.
            String[] parts = channelEntryName.split(StringDecoder.decode(""), 2);
            if (parts.length >= 2) {
                channelName = parts[1];
            }
            // Reached when neither ChannelFinder nor the APK entry gave a name.
            if (TextUtils.isEmpty(channelName)) {
                channelName = defaultChannel;
            }
            DebugLog.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + channelName);
        }
        return channelName;
    }
}
