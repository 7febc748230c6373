/*
 * Static plugin state gated by one enabled switch. initPluginEnvironment creates a plugins
 * directory under the app files dir, attachPluginContext marks the context as attached, and
 * initPluginsThrottled recounts that directory at most once per ten minutes. Nothing takes effect
 * until setPluginEnabled(true), and counting needs the directory to be prepared first.
 */
package unnamed;

import android.app.Application;
import android.os.SystemClock;

import java.io.File;

/**
 * 插件环境: 插件开关、插件目录与初始化节流.
 * <p>
 * 插件列表由服务器下发; 本构建不带任何插件, 所以只准备目录并记录各步是否做过.
 */
public final class PluginLoader {

    /** 两次插件初始化的最短间隔 */
    private static final long INIT_INTERVAL = 10 * 60 * 1000L;

    private static volatile boolean enabled;
    private static volatile File pluginDir;
    private static volatile long lastInitTime;
    private static volatile boolean attached;
    private static volatile int pluginCount;

    private PluginLoader() {
    }

    public static void setPluginEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isPluginEnabled() {
        return enabled;
    }

    /**
     * 准备插件目录
     */
    public static void initPluginEnvironment(Application application) {
        if (!enabled || application == null) {
            return;
        }
        File dir = new File(application.getFilesDir(), "plugins");
        // If the directory can't be created, pluginDir stays null, which turns setupPlugins into a
        // no-op.
        if (dir.exists() || dir.mkdirs()) {
            pluginDir = dir;
        }
    }

    public static void attachPluginContext(Application application) {
        if (enabled && application != null) {
            attached = true;
        }
    }

    /**
     * 清点插件目录中已下载的插件; 没有插件目录时不做
     */
    public static void setupPlugins(Application application) {
        if (!enabled || pluginDir == null) {
            return;
        }
        File[] files = pluginDir.listFiles();
        // listFiles returns null on an I/O error or when the path isn't a directory; both cases
        // count as zero.
        pluginCount = files == null ? 0 : files.length;
    }

    /**
     * 插件目录中的插件数
     */
    public static int getPluginCount() {
        return pluginCount;
    }

    /**
     * 初始化插件, 间隔内只做一次
     */
    public static void initPluginsThrottled(Application application) {
        if (!enabled || !attached) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A lastInitTime of 0 means it has never run, so the first call passes; after that, a call
        // 5 minutes after the last run is skipped and one 10 minutes after runs.
        if (lastInitTime != 0 && now - lastInitTime < INIT_INTERVAL) {
            return;
        }
        // The time is stamped even when setupPlugins then does nothing because pluginDir is null.
        lastInitTime = now;
        setupPlugins(application);
    }

    public static File getPluginDir() {
        return pluginDir;
    }
}
