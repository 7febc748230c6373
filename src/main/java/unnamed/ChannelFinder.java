/*
 * Reads channel data that the Walle ChannelReader finds inside the installed APK. Every public
 * method first resolves the APK path through getApkPath, which reads ApplicationInfo.sourceDir.
 * When the path is unavailable, each method returns null, or the caller's default for
 * getChannelOrDefault. Nothing is cached, so each call resolves the path and calls ChannelReader
 * anew.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * 读取APK文件中的渠道来源等信息
 *
 */
public final class ChannelFinder {

    /**
     * 读取APK文件中的渠道号
     * @param context  上下文
     * @return {@code String} 渠道号,如果没有,会返回null
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // A null default means an APK with no channel info yields null.
        return getChannelOrDefault(context, null);
    }

    /**
     * 读取APK文件中的渠道信息
     *
     * @param context    上下文
     * @return 渠道信息, 如果没有, 会返回null
     */
    @Nullable
    public static ChannelInfo getWalleChannelInfo(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // Returns whatever ChannelReader reports for the APK, which may be null when the APK
        // carries no channel block.
        return ChannelReader.get(new File(apkPath));
    }

    @Nullable
    private static String getApkPath(@NonNull Context context) {
        // Any Throwable while reading application info is turned into a null path, so callers see
        // the same result as an APK with no channel.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 读取APK文件中的Extra信息
     *
     * @param context    上下文
     * @param key        Extra的key
     * @return Extra, 如果没有, 会返回null
     */
    @Nullable
    public static String getExtra(@NonNull Context context, @NonNull String key) {
        Map<String, String> channelMap = getChannelMap(context);
        if (channelMap == null) {
            return null;
        }

        // A missing key and a missing map both come back as null, so callers cannot tell them
        // apart.
        return channelMap.get(key);
    }

    /**
     * 读取APK文件中的渠道号
     *
     * @param context      上下文
     * @param defaultValue 读不到渠道信息时的默认值
     * @return 渠道号,如果读不到渠道信息,会返回默认值defaultValue
     */
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultValue) {
        ChannelInfo walleChannelInfo = getWalleChannelInfo(context);
        if (walleChannelInfo == null) {
            return defaultValue;
        }
        // The default is used only when no ChannelInfo exists. If the info exists but holds a null
        // channel, null is returned instead.
        return walleChannelInfo.getChannel();
    }

    /**
     * 读取APK文件中的Extra Map
     *
     * @param context 上下文
     * @return Extra Map,如果没有Extra信息,则返回null
     */
    @Nullable
    public static Map<String, String> getChannelMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        // Reads the whole extra map in one call; getExtra builds on this method for single keys.
        return ChannelReader.getMap(new File(apkPath));
    }
}
