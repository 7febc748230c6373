/*
 * Wraps the FileDownloader library as a process-wide singleton that downloads app packages, passes
 * each task state change to registered listeners on the UI thread, and hands a completed file to
 * the installer. download() starts each task with one shared FileDownloadListener that
 * ensureListener() builds lazily. That listener, addListener() and download() all use one lock
 * that guards the callbacks list and the watchedUrls list. Only URLs passed to download() with
 * showNotification set get a notification, refreshed on pending, progress and paused events and
 * cancelled on completion or error. The static query methods derive the task id and target path
 * from the URL alone.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.FileUtil;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadIdGenerator;
import unnamed.DownloadListener;

public class AdDownloadManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes the
     * constructed object to other threads.
     */
    private static volatile AdDownloadManager instance = null;
    /**
     * Holds the application context, so the long-lived singleton does not keep an Activity alive.
     */
    private Context context;
    /**
     * Stays null until the first addListener call, which is why every callback checks it for null
     * before iterating.
     */
    private List<DownloadListener> callbacks;
    /**
     * One listener shared by every task this manager starts; ensureListener builds it before the
     * first task is created.
     */
    private FileDownloadListener downloadListener;
    /**
     * Read once in the constructor and passed to setWhen for every notification, so all
     * notifications carry the same timestamp.
     */
    private final long startTime;
    /** 需要弹出通知的任务URL**/
    private ArrayList<String> watchedUrls = new ArrayList<>();
    /**
     * Zero-length array used as the monitor for callbacks and watchedUrls.
     */
    private final byte[] lock = new byte[0];
    /**
     * 应用图标缓存
     */
    private Bitmap appIconBitmap;

    /**
     * Private and reached only through getInstance, so the FileDownloader setup and the install
     * receiver registration below run once per instance.
     */
    private AdDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        FileDownloader.setup(this.context);
        FileDownloader.setGlobalPost2UIInterval(100);
        FileDownloader.setGlobalHandleSubPackageSize(100);
        // Binds the download service only when it is not already connected; the limit of 5 network
        // threads is applied in the callback once binding finishes.
        if(!FileDownloader.getImpl().isServiceConnected()){
            FileDownloader.getImpl().bindService(new Runnable() {
                @Override
                public void run() {
                    FileDownloader.getImpl().setMaxNetworkThreadCount(5);
                }
            });
        }
        this.startTime = SystemClock.currentThreadTimeMillis();
        SceneAdSdk.registerInstallReceiver();
    }

    /**
     * 监听各种状态
     */
    private void ensureListener() {
        // Reusing the existing listener means repeated download calls attach the same listener
        // object to every task.
        if (this.downloadListener == null) {
            this.downloadListener = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Iterating under the lock keeps addListener from changing the list mid-loop;
                    // each listener call is posted to the UI thread, so it may run after the lock
                    // is released.
                    synchronized (lock) {
                        if (callbacks != null) {
                            for (DownloadListener listener : callbacks) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadPending(task.getUrl());
                                    }
                                });
                            }
                        }
                        // Only URLs that download registered with showNotification set get a
                        // notification.
                        if (watchedUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    synchronized (lock) {
                        if (callbacks != null) {
                            for (DownloadListener listener : callbacks) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadFinished(task.getUrl());
                                    }
                                });
                            }
                        }

                        // Cancels by task id, the same id showNotification posts under; afterwards
                        // the file at the task's target path is handed to the installer whether or
                        // not it was watched.
                        if (watchedUrls.contains(task.getUrl())) {
                            cancelNotification(task);
                        }
                        // 安装
                        AppUtils.gotoInstall(context, new File(task.getTargetFilePath()));
                    }
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    synchronized (lock) {
                        if (callbacks != null) {
                            for (DownloadListener listener : callbacks) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadFailed(task.getUrl());
                                    }
                                });
                            }
                        }

                        if (watchedUrls.contains(task.getUrl())) {
                            cancelNotification(task);
                        }
                    }
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    synchronized (lock) {
                        if (callbacks != null) {
                            for (final DownloadListener listener : callbacks) {
                                // Uses the long byte counts rather than the int arguments. For
                                // example, 3,500,000 of 7,000,000 bytes gives 350,000,000 /
                                // 7,000,000 = 50. An unknown or zero total gives 0 instead of
                                // dividing by zero. It is computed before posting and captured as
                                // final, so the runnable reports the value from this event.
                                final int percentInt = (int) (task.getLargeFileTotalBytes() > 0 && task.getLargeFileSoFarBytes() > 0 ? task.getLargeFileSoFarBytes()*100  / task.getLargeFileTotalBytes() : 0);
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadProgress(task.getUrl(), percentInt, task.getSpeed());
                                    }
                                });
                            }
                        }

                        if (watchedUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    synchronized (lock) {
                        if (callbacks != null) {
                            for (DownloadListener listener : callbacks) {
                                ThreadUtils.runInUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloadPaused(task.getUrl());
                                    }
                                });
                            }
                        }

                        // Refreshing here makes the notification show the byte counts where the
                        // task stopped.
                        if (watchedUrls.contains(task.getUrl())) {
                            showNotification(task);
                        }
                    }
                }
            };
        }
    }

    /**
     * 获取单例对象
     *
     * @param context context
     * @return AdDownloadManager
     */
    public static AdDownloadManager getInstance(Context context) {
        // Only the context from the first call is used; contexts passed later are ignored once the
        // instance exists.
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 状态监听
     * @param listener 下载监听器
     */
    public void addListener(DownloadListener listener) {
        synchronized (lock) {
            if (callbacks == null) {
                callbacks = new ArrayList<DownloadListener>();
            }
            // The contains check means a listener added twice is still called once per event.
            if (!callbacks.contains(listener)) {
                callbacks.add(listener);
            }
        }
    }

    /**
     * 暂停
     *
     * @param url 下载地址
     */
    public void pause(String url) {
        // An empty or null URL is a no-op, so no id is computed for it.
        if (TextUtils.isEmpty(url)) return;
        // The id is recomputed from the URL and getDownloadPath, the same inputs download uses, so
        // callers need not keep a task handle.
        int downloadId = getDownloadId(url);
        FileDownloader.getImpl().pause(downloadId);
    }

    /**
     * 开始下载
     *
     * @param url url
     */
    public void download(final String url, final String appName, boolean showNotification) {
        // The listener must exist before setListener below; otherwise the task would be given
        // null.
        ensureListener();
        // The path comes from the URL and the tag carries the app name shown in the notification
        // title. setForceReDownload(true) fetches the file again even if the target file already
        // exists.
        FileDownloader.getImpl().create(url)
                .setPath(getDownloadPath(url))
                .setTag(appName)
                .setForceReDownload(true)
                .setListener(downloadListener)
                .start();

        if (showNotification) {
            // The watched URL is added under the same lock the callbacks read it under.
            synchronized (lock) {
                watchedUrls.add(url);
            }
        }
    }

    /**
     * 取消通知
     */
    private void cancelNotification(BaseDownloadTask task) {
        // Any failure is caught and printed, so a notification problem does not propagate into the
        // download callback.
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(StringDecoder.decode(""));
            notificationManager.cancel(task.getId());
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示下载通知
     */
    private void showNotification(BaseDownloadTask task) {
        // Everything is inside the try, so a missing service, resource or channel only prints a
        // stack trace.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(""));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.sceneadsdk_download_notification_layout);
            // The custom RemoteViews layout supplies the whole notification content; the small
            // icon is the platform download icon.
            builder.setAutoCancel(false).setCustomContentView(views)
                    .setWhen(startTime)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setChannelId(StringDecoder.decode(""))
                    .setSmallIcon(android.R.drawable.stat_sys_download);

            // 速度
            int speed = 0;
            // Speed is read only for this one status; any other status shows a speed of 0.
            if (task.getStatus() == 3) {
                speed = task.getSpeed();
            }
            // 文件大小
            long total = task.getLargeFileTotalBytes();
            // 当前进度
            long downloaded = task.getLargeFileSoFarBytes();
            // Same percentage formula as the progress callback, with 0 when either count is not
            // positive.
            int progress = (int) (total > 0 && downloaded > 0 ? 100 * downloaded / total : 0);
            // 更新通知栏的各项参数
            views.setTextViewText(R.id.sceneadsdk_download_notification_title, String.format(
                    context.getResources().getString(R.string.sceneadsdk_download_notification_title),
                    task.getTag()
            ));
            // Uses the cached icon from getAppIcon, which can be null if the icon could not be
            // loaded.
            views.setImageViewBitmap(R.id.sceneadsdk_download_notification_app_icon, getAppIcon());
            // The task speed is multiplied by 1024 before formatting, the same scale as the byte
            // counts passed to convertStorage below.
            views.setTextViewText(R.id.sceneadsdk_download_notification_speed, String.format(
                    StringDecoder.decode(""),
                    FileUtil.convertStorage(speed*1024)
            ));
            // A maximum of 100 matches the percentage scale; false keeps the bar determinate.
            views.setProgressBar(R.id.sceneadsdk_download_notification_progressbar, 100, progress, false);
            views.setTextViewText(R.id.sceneadsdk_download_notification_progress, String.format(
                    StringDecoder.decode(""),
                    FileUtil.convertStorage(downloaded),
                    FileUtil.convertStorage(total)
            ));
            // 通知栏刷新
            Notification build = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            // Notification channels exist only from Android O; creating a channel whose id already
            // exists does not add a second one, so repeating this on every refresh leaves a single
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }
            int notifyId = task.getId();
            // Posting under the same task id replaces the previous notification instead of adding
            // another.
            manager.notify(notifyId, build);
            PushAutoTrackHelper.onNotify(manager, notifyId, build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载路径
     *
     * @param url 下载地址
     * @return path
     */
    public static String getDownloadPath(String url) {
        // An empty or null URL yields an empty path, which getDownloadId and the other static
        // lookups then use.
        if (TextUtils.isEmpty(url)) return "";
        String extension = "";
        String[] split = url.split(StringDecoder.decode(""));
        // The last piece becomes the extension, with a decoded prefix, only when the split yields
        // more than one piece; otherwise the file name has no extension.
        if (split.length > 1) {
            extension = StringDecoder.decode("") + split[split.length - 1];
        }
        return IConstants.Path.DOWNLOAD_APP_PATH + File.separator +  EncodeUtils.encode(url) + extension;
    }

    /**
     * 下载进度
     *
     * @param downloadUrl 下载地址
     * @return progress
     */
    public static int getDownloadProgress(String downloadUrl) {
        int progress = 0;
        // Both counts come from the id derived from the URL; when the total is unknown or 0, the
        // result is 0.
        long downloadedBytes = FileDownloader.getImpl().getSoFar(getDownloadId(downloadUrl));
        long totalBytes = FileDownloader.getImpl().getTotal(getDownloadId(downloadUrl));
        progress = (int) (totalBytes > 0 && downloadedBytes > 0 ? 100 * downloadedBytes / totalBytes : 0);
        return progress;
    }

    /**
     * 下载状态
     *
     * @param downloadUrl 下载地址
     * @return status
     */
    public static int getDownloadStatus(String downloadUrl) {
        // Status is looked up by both id and target path, matching how the task was created.
        return FileDownloader.getImpl().getStatus(getDownloadId(downloadUrl), getDownloadPath(downloadUrl));
    }

    /**
     * 获取已下载字节
     * @param downloadUrl 下载地址
     * @return 字节数量
     */
    public static long getDownloadedBytes(String downloadUrl) {
        return FileDownloader.getImpl().getSoFar(getDownloadId(downloadUrl));
    }

    /**
     * 获取下载文件的总字节数
     * @param downloadUrl 下载地址
     * @return 字节总数
     */
    public static long getTotalBytes(String downloadUrl) {
        return FileDownloader.getImpl().getTotal(getDownloadId(downloadUrl));
    }

    /**
     * 下载ID
     *
     * @param downloadUrl 下载地址
     * @return id
     */
    public static int getDownloadId(String downloadUrl) {
        return DownloadIdGenerator.generateId(downloadUrl, getDownloadPath(downloadUrl));
    }

    /**
     * 应用是否已经下载过
     * @param downloadUrl 下载地址
     * @return true-下载过，false-没有下载过
     */
    public static boolean isDownloaded(String downloadUrl) {
        // Checks only that a file exists at the target path, not its size or whether it is
        // complete.
        File file = new File(getDownloadPath(downloadUrl));
        return file.exists();
    }

    /**
     * 下载任务是否活跃
     */
    public static boolean isDownloadActive(String url) {
        int status = getDownloadStatus(url);
        // Exactly these four status codes count as active; any other status returns false.
        return status == 1 ||
                status == 6 ||
                status == 2 ||
                status == 3;
    }

    private Bitmap getAppIcon() {
        // Synchronizes on this rather than lock, so loading the icon does not block listener
        // dispatch.
        synchronized (this) {
            // Reloads when the cached bitmap was recycled, since a recycled bitmap cannot be drawn
            // into the notification.
            if (appIconBitmap == null || appIconBitmap.isRecycled()) {
                Drawable icon = AppUtils.getAppIcon(context, context.getPackageName());
                // If no icon is found, the cache stays as it was and that value, possibly null, is
                // returned.
                if (icon != null) {
                    appIconBitmap = ImageUtils.drawable2Bitmap(icon);
                }
            }
            return appIconBitmap;
        }
    }
}
