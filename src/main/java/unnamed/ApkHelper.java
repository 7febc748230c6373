/*
 * Wraps APK tasks around a stored application context: reading version code and package name from
 * the running app or an APK file, launching the system installer, downloading an APK into the
 * external cache, and broadcasting a version number over a message bus. init must run before
 * installApk or downloadApk, because both read the static context and cache path it stores. A
 * download runs on OkHttp's callback thread, writes through a RandomAccessFile and reports
 * progress, success or failure to a DownloadCallback. setVersion stores a value and posts it under
 * one bus key, which observeVersion subscribes to.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.core.bus.MessageBus;
import com.obraren.tool.utils.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * apk工具类
 *
 */
public class ApkHelper {
    /**
     * 获取当前APP的VersionCode
     */
    private static int versionCode = -1;

    /**
     * Reads the version once and caches it. The value -1 marks it as not yet read, so any value of
     * 0 or more is returned without calling AppUtils again.
     */
    public static int getAppVersionCode() {
        if (versionCode < 0) {
            versionCode = AppUtils.getAppVersionCode();
        }
        return versionCode;
    }

    /**
     * 获取apk文件中对应的版本号
     */
    public static int getApkVersionCode(String apkFilePath) {
        // Returns -1 when AppUtils cannot parse the file, the same sentinel used for an unread app
        // version.
        AppUtils.AppInfo appInfo = AppUtils.getApkInfo(apkFilePath);
        if (appInfo == null) {
            return -1;
        } else {
            return appInfo.getVersionCode();
        }
    }

    /**
     * 获取apk文件中对应的包名
     */
    public static String getApkPackageName(String apkFilePath) {
        AppUtils.AppInfo appInfo = AppUtils.getApkInfo(apkFilePath);
        return appInfo == null ? "" : appInfo.getPackageName();
    }

    /**
     * 安装apk文件
     */
    public static boolean installApk(File apkFile) {
        // Rejects a null, missing or directory path before any intent is built.
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(StringDecoder.decrypt(""));
            // NEW_TASK is required because the intent is started from the application context, not
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From API 24 on, passing a file URI to another app is rejected, so a FileProvider
            // content URI with a temporary read grant is used; older releases take the plain file
            // URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(appContext,
                        appContext.getPackageName() + StringDecoder.decrypt(""), apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, StringDecoder.decrypt(""));
            appContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Last value passed to setVersion; 0 until then.
     */
    private static int cachedVersion;

    private static final String busKey = StringDecoder.decrypt("");


    public static int getCachedVersion() {
        return cachedVersion;
    }


    public static void observeVersion(@NonNull LifecycleOwner owner, Observer<Integer> observer) {
        MessageBus.observe(busKey, owner, observer);
    }

    /**
     * The field is assigned before posting, so an observer that reads getCachedVersion already
     * sees the new number.
     */
    public static void setVersion(int version) {
        DebugLog.logDebug(UpgradeManager.TAG, StringDecoder.decrypt("") + version);
        cachedVersion = version;
        MessageBus.post(busKey, version);
    }


    public static final String logTag = ApkHelper.class.getSimpleName();


    private static Context appContext;

    private static String cacheDir;

    /**
     * Must be called before installApk or downloadApk. It keeps the given context and the absolute
     * path of its external cache directory.
     */
    public static void init(Context context) {
        appContext = context;
        cacheDir = context.getExternalCacheDir().getAbsolutePath();
    }

    public interface DownloadCallback {

        /**
         * @param percent 0-100
         */
        void onProgress(int percent);

        void onError(Throwable t);

        /**
         * @param destinationFile 目标文件
         */
        void onDownloadSuccess(File destinationFile);
    }

    public static void downloadApk(String downloadUrl, DownloadCallback callback) {
        // The file name is the part of the URL after the last occurrence of a decoded delimiter.
        // If the delimiter is absent, lastIndexOf gives -1 and the whole URL becomes the name.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf(StringDecoder.decrypt("")) + 1);
        File destFile = new File(cacheDir, name);
        // A name that resolves outside the cache directory is reported as an IOException through
        // the callback, and no request is sent.
        if (!isInCacheDir(destFile)) {
            if (callback != null) {
                callback.onError(new IOException("Invalid file name: " + name));
            }
            return;
        }
        // A new client is built for each call, limited to HTTP/1.1, with 60-second connect and
        // read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // The extra header carries the number of bytes already on disk (0 for a new file). The
        // response code then decides whether those bytes are kept.
        String range = String.format(Locale.CHINESE, StringDecoder.decrypt(""), destFile.length());
        Request request = new Request.Builder()
                .url(downloadUrl)
                .header(StringDecoder.decrypt(""), range)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                InputStream is = null;
                RandomAccessFile raf = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    raf = new RandomAccessFile(destFile, StringDecoder.decrypt(""));
                    ResponseBody responseBody = response.body();
                    // 记录已下载的文件长度; 服务器不支持断点(200)时从头写
                    long downloadedLength = response.code() == 206 ? destFile.length() : 0;
                    // Truncating to the kept length discards anything past it. With a 206 the file
                    // is left as it is; with a 200 it is emptied before the full body is written
                    // from offset 0.
                    raf.setLength(downloadedLength);
                    raf.seek(downloadedLength);//跳过已下载的字节
                    is = responseBody.byteStream();
                    // contentLength covers only this response, so for a resumed download the
                    // percentage counts the newly received bytes, not the whole file.
                    long total = response.body().contentLength();
                    byte[] b = new byte[1024];
                    int len;
                    int progress;
                    long sum = 0;
                    while ((len = is.read(b)) != -1) {
                        raf.write(b, 0, len);
                        sum += len;
                        // For example, 512 of 1024 bytes gives 0.5 × 100 = 50. Progress is
                        // reported after every read of up to 1024 bytes.
                        progress = (int) ((sum * 1.0f / total * 100));
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                    if (callback != null) {
                        callback.onDownloadSuccess(destFile);
                    }
                } catch (Exception e) {
                    // Any error, including a non-2xx code, is reported and then the whole file is
                    // deleted, so the next attempt starts from 0 bytes.
                    if (callback != null) {
                        callback.onError(e);
                    }
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                } finally {
                    // Both streams are closed whether the download succeeded or failed; an error
                    // while closing is only printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. Appending the
     * separator stops a sibling such as /a/cache2/x from passing for the base /a/cache. The cache
     * directory itself also fails the check.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(cacheDir == null ? "" : cacheDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}
