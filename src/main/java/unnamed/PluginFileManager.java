/*
 * Manages plugin files on disk: it copies bundled asset plugins into a cache directory, downloads
 * remote plugins with an MD5 check, and resolves where both kinds are stored. copyAssets runs on a
 * cached executor, only in the main process. It first deletes cache files with no matching asset,
 * then copies the missing ones and posts its callback to the UI thread. downloadPlugin works out a
 * local file name from the URL and reuses an existing file whose MD5 matches. Otherwise it
 * downloads to a path with a temporary suffix and removes the suffix when the PluginFactory
 * listener reports success. The directory helpers prefer app-specific external Downloads storage
 * and fall back to internal files storage.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告插件文件管理器
 */
public class PluginFileManager {

    /** 插件存放文件夹名称 */
    private static final String pluginDirName = StringDecoder.decode("");
    /** 缓存目录名称 */
    private static final String cacheDirName = StringDecoder.decode("");
    /** 插件的临时后缀 */
    private static final String tempSuffix = StringDecoder.decode("");
    /** 默认插件扩展名 */
    public static final String defaultExtension = StringDecoder.decode("");


    /**
     * 复制assets插件到指定目录中，会将之前的文件删除
     *
     * @param context 上下文
     * @param copyTask 复制结束后在主线程执行的回调
     */
    public static void copyAssets(final Context context, final Runnable copyTask) {
        // The process check also runs on the executor thread; in a non-main process it returns
        // before the try, so copyTask is never posted.
        CommonCachedExecutors.runInThread(() -> {
            if (!isMainProcess(context)) {
                return;
            }
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                String[] files = assetManager.list(pluginDirName);
                // Runs before copying, with the asset names, so the cache keeps only names found
                // in assets plus one reserved name.
                deleteStaleFiles(context, files);
                if (files != null) {
                    String cachePluginPath = getCacheDir(context);
                    for (String file : files) {
                        File outFile = new File(cachePluginPath + File.separator + file);
                        // Only the file name is checked, not the content, so a changed asset with
                        // the same name is not copied again while the cached file exists.
                        if (outFile.exists()) {     // 如果该文件已经存在，则不再重复复制
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + outFile.getAbsolutePath() + StringDecoder.decode(""));
                            continue;
                        }
                        outFile.createNewFile();
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + outFile.getAbsolutePath());
                        inputStream = assetManager.open(pluginDirName + File.separator + file);
                        outputStream = new FileOutputStream(outFile);

                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        outputStream.flush();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
                if (copyTask != null) {
                    ThreadUtils.runInUIThread(copyTask);
                }
            }
        });
    }

    /**
     * 计算MD5
     *
     * @return 文件md5
     */
    public static String computeMd5(File file) {
        // Returns the digest as lowercase hex, two characters per byte, or the empty string if
        // opening, reading or getting the algorithm fails.
        InputStream fis = null;
        String md5value = "";
        try {
            byte[] buffer = new byte[8192];
            int len;
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff"; a
                // value like 10 gets the decoded padding first and then "a".
                int digital = b & 0xff;
                if (digital < 16) {
                    sb.append(StringDecoder.decode(""));
                }
                sb.append(Integer.toHexString(digital));
            }

            md5value =  sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

        return md5value;
    }

    /**
     * 删除多余的文件
     *
     * @param context 上下文
     * @param oldFiles assets中的插件文件名
     */
    private static void deleteStaleFiles(Context context, String[] oldFiles) {
        String cachePluginPath = getCacheDir(context);
        File cacheDirFile = new File(cachePluginPath);
        // Deletes nothing when the cache directory is missing, is not a directory, cannot be
        // written or is empty.
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory() || !cacheDirFile.canWrite() || cacheDirFile.list().length <= 0) {
            return;
        }
        File[] files = cacheDirFile.listFiles();
        if (oldFiles == null || oldFiles.length == 0) {
            // 不存在旧的文件，直接清理所有的文件
            for (File file : files) {
                // With no asset names, every file in the cache directory is deleted.
                file.delete();
            }
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        List<File> needDeleteFile = new ArrayList<>();
        StringBuilder deleteFiles = new StringBuilder();
        for (File file : files) {
            boolean needDelete = true;

            for (String oldFile : oldFiles) {
                // A file is kept if its name matches the decoded reserved name or any asset name;
                // every other file is marked for deletion.
                if (StringDecoder.decode("").equals(file.getName()) || file.getName().equals(oldFile)) {    // 过滤保留的文件和同名文件
                    needDelete = false;
                    break;
                }
            }

            if (needDelete) {
                needDeleteFile.add(file);
            }
        }

        // Files are collected first and then deleted, and their names are joined for a single log
        // line.
        for (File file : needDeleteFile) {
            deleteFiles.append(file.getName());
            deleteFiles.append(StringDecoder.decode(""));
            file.delete();
        }

        if (needDeleteFile.size() > 0) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + deleteFiles.toString());
        } else {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Copies without any completion callback.
     */
    public static void prepareAssets(final Context context) {
        PluginFileManager.copyAssets(context, null);
    }

    /**
     * 获取插件存放目录
     *
     * @param context 上下文
     * @return 返回插件存放目录
     */
    public static String getPluginDir(Context context) {
        String path;
        String[] directorys = getStorageDirs(context);
        // External storage is used when its path is non-empty, otherwise internal storage; mkdir
        // creates only the last directory level.
        path = TextUtils.isEmpty(directorys[0]) ? directorys[1] : directorys[0];
        path += File.separator + pluginDirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // If the chosen directory still cannot be read, for example because mkdir failed, the
        // internal files directory is used instead.
        if (!dir.canRead()) {
            path = directorys[1] + File.separator + pluginDirName;
            dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + path);
        return path;
    }

    public static String[] getStorageDirs(Context context) {
        String[] dirs = new String[2];

        // This is null when external storage is unavailable, so index 0 becomes empty and callers
        // switch to index 1, the internal path, which is always filled.
        File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // 外存路径
        if (externalDir == null) {
            dirs[0] = "";
        } else {
            dirs[0] = externalDir.getAbsolutePath();
        }
        // 内存路径
        dirs[1] = context.getFilesDir().getAbsolutePath();

        return dirs;
    }

    /**
     * 去除插件的临时后缀
     *
     * @param path 临时插件的文件路径
     * @return 去除后缀后的文件路径
     */
    private static String stripTempSuffix(String path) {
        File pluginFile = new File(path);
        if (pluginFile.exists() && pluginFile.canWrite()) {
            // replace removes every occurrence of the suffix anywhere in the path, not only at the
            // end; a missing or read-only file is returned unchanged.
            String newPath = path.replace(tempSuffix, "");
            File newPluginFile = new File(newPath);
            pluginFile.renameTo(newPluginFile);
            pluginFile = newPluginFile;
        }

        return pluginFile.getAbsolutePath();
    }


    /**
     * 获取广告缓存目录
     *
     * @param context 上下文
     * @return 返回缓存地址的目录
     */
    public static String getCacheDir(Context context) {
        String path;
        String[] directorys = getStorageDirs(context);
        // Chooses storage the same way getPluginDir does, falling back to a directory under
        // internal storage when the first choice cannot be read.
        path = TextUtils.isEmpty(directorys[0]) ? directorys[1] : directorys[0];
        path += File.separator + cacheDirName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!dir.canRead()) {
            path = directorys[1] + File.separator + pluginDirName;
            dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + path);
        return path;
    }


    public interface PluginDownloadCallback {
        /**
         * 插件加载成功
         *
         * @param pluginId 插件对应的appId
         * @param path 下载后的插件地址
         * @param isDownload 是否是下载来的（否：本地已缓存）
         */
        void onSuccess(String pluginId, String path, boolean isDownload);

        /**
         * 插件加载失败
         *
         * @param type 失败信息
         */
        void onFailure(String type);
    }

    /**
     * 下载对应广告的插件
     *
     * @param context 上下文
     * @param pluginBean 插件信息
     * @param callback 下载插件回调
     */
    public static void downloadPlugin(Context context, PluginListBean pluginBean, PluginDownloadCallback callback) {
        String pluginUrl = pluginBean.getUrl();
        String md5 = pluginBean.getMd5();
        String pluginId = pluginBean.getId();
        String pluginFilename = pluginUrl.substring(pluginUrl.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(pluginFilename)) {
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(""));
            }
            return;
        }

        // A name without the decoded marker gets defaultExtension added; a name ending in the
        // decoded suffix has that suffix replaced by defaultExtension.
        if (pluginFilename.indexOf(StringDecoder.decode("")) == -1) {
            pluginFilename += defaultExtension;
        } else if (pluginFilename.endsWith(StringDecoder.decode(""))) {
            pluginFilename = pluginFilename.replace(StringDecoder.decode(""), defaultExtension);
        }
        String downloadPath = getPluginDir(context) + File.separator + pluginFilename;
        File localPluginFile = new File(downloadPath);
        if (localPluginFile.exists()) { // 存在相同文件，校验MD5，如果相同，则不再下载
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + localPluginFile.getName());
            String localPluginMd5 = computeMd5(localPluginFile);
            // The check ignores case; computeMd5 returns an empty string on a read error, which
            // never matches a non-empty md5, so that file is deleted and downloaded again.
            if (md5.toLowerCase().equals(localPluginMd5.toLowerCase())) {
                if (callback != null) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + localPluginFile.getName());
                    callback.onSuccess(pluginId, downloadPath, false);
                }

                return;
            } else {
                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + localPluginFile.getName());
                localPluginFile.delete();
            }
        }

        // Downloading to a separate temporary path keeps a partial file from taking the final
        // name, and any leftover temporary file is removed first.
        String tmpDownloadPath = downloadPath + tempSuffix;
        File tmpLocalPluginFile = new File(tmpDownloadPath);
        // 如果临时文件存在，则删除
        if (tmpLocalPluginFile.exists() && tmpLocalPluginFile.canWrite()) {
            tmpLocalPluginFile.delete();
        }

        // 开始下载
        DataListener dataListener = PluginFactory.create(context, pluginBean, tmpDownloadPath);
        // The listener is registered before onError() is called, so a result reported during that
        // call still reaches the callback.
        dataListener.onLoaded(new AdEventListener() {
            @Override
            public void onEvent(String pluginId, String path) {
                // Success reports the path without the temporary suffix and isDownload set to
                // true.
                String normalPath = stripTempSuffix(path);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + normalPath);
                if (callback != null) {
                    callback.onSuccess(pluginId, normalPath, true);
                }
            }

            @Override
            public void onMessage(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + pluginBean.getUrl());
        dataListener.onError();
    }


    /**
     * Close errors are printed rather than thrown, so the finally blocks that call this keep
     * running.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否是主进程
     * @param context applicationContext
     */
    static boolean isMainProcess(Context context) {
        String mainProcessName = context.getPackageName();
        String currentProcessName = AppUtils.getCurProcessName(context);
        // The main process is the one whose name equals the package name, so a secondary process
        // such as "pkg:remote" returns false.
        return TextUtils.equals(currentProcessName, mainProcessName);
    }

}
